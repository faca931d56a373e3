#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path), merges the
# app's and the AARs' res/ with aapt into R classes and a resources apk, and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
R=$T/generated-sources/r
APP=midera.app.mybatteryok
rm -rf "$T/aar" "$R"
mkdir -p "$T/aar" "$R" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar) d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=$T/classes
  case $n in monitor-*|espresso-*|runner-*|core-1.[0-9]*-alpha*) out=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = "$T/test-classes" ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --custom-package $APP --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$R" -F "$T/resources.ap_"
# Each library R becomes empty subclasses of the app's R, which holds the same ids.
appR=$R/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
classes=$(grep -o 'public static class [a-z_]*' "$appR" | awk '{print $4}')
for p in "${pkgs[@]}"; do
  [ "$p" = "$APP" ] && continue
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "  public static class $c extends $APP.R.$c {}"; done
    echo "}"; } > "$R/${p//.//}/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP
PROPS
