/*
 * Coroutine body that AppConfig.load hands to runBlocking: it keeps the scope it is started in and
 * launches OptionLoader as a child job on the default dispatcher. Because the job is a child of
 * the runBlocking scope, runBlocking does not return until loading finishes.
 */
package app.battery;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import midera.app.mybatteryok.MainActivity;

public final class OptionInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final MainActivity activity;

    public OptionInitializer(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The receiver passed in is kept as scope so invokeSuspend can launch into it.
        OptionInitializer initializer = new OptionInitializer(this.activity, continuation);
        initializer.scope = obj;
        return initializer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OptionInitializer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts the option loader as a new task in this scope.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        CoroutineScope taskScope = (CoroutineScope) this.scope;
        OptionLoader optionLoader = new OptionLoader(this.activity, null);
        // The child context joins the scope's context with Dispatchers.getDefault().
        Job task = BuildersKt.launch(taskScope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, optionLoader);
        // Returning the job makes it runBlocking's result, and so the value AppConfig.load
        // returns.
        return task;
    }
}
