package app.battery;

import core.Empty;

import coroutine.DefaultTaskContext;
import coroutine.TaskContext;
import coroutine.TaskContinuation;

import function.BinaryFunction;

import result.Results;

import scope.BaseTask;
import scope.ScopeContexts;
import scope.ScopeTask;
import scope.TaskScope;

import task.SuspendTask;

import midera.app.mybatteryok.MainActivity;

/**
 * Launches an OptionLoader as a started task inside the scope given to create.
 */
public final class OptionInitializer extends SuspendTask implements BinaryFunction {
    public Object scope;
    public final MainActivity activity;

    public OptionInitializer(MainActivity mainActivity, TaskContinuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final TaskContinuation create(Object obj, TaskContinuation continuation) {
        OptionInitializer initializer = new OptionInitializer(this.activity, continuation);
        // scope is set only here, so invokeSuspend must be reached through create or invoke.
        initializer.scope = obj;
        return initializer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OptionInitializer) create((TaskScope) obj, (TaskContinuation) obj2)).invokeSuspend(Empty.INSTANCE);
    }

    // Starts the option loader as a new task in this scope.
    @Override
    public final Object invokeSuspend(Object obj) {
        Results.throwOnFailure(obj);
        TaskScope taskScope = (TaskScope) this.scope;
        OptionLoader optionLoader = new OptionLoader(this.activity, null);
        // The child context joins the scope's context with DefaultTaskContext.INSTANCE.
        TaskContext context = ScopeContexts.newContext(taskScope, DefaultTaskContext.INSTANCE);
        BaseTask task = new ScopeTask(context, true);
        task.start(1, task, optionLoader);
        // Returns the started task without waiting for it. Options may still hold defaults right
        // after this returns.
        return task;
    }
}
