#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs, makes R and the resource
# apk with Debian's aapt, builds the native stand-ins and writes Robolectric's test config.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/jni $T/aar-res
res=() pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); out=$T/aar-res/$name
  if [ ! -f "$out/.done" ]; then
    mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    dest=$T/classes; case $name in androidx.test*) dest=$T/test-classes;; esac
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$out/.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res+=(-S "$out/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
for c in stubs/jni/*.c; do
  gcc -shared -fPIC -o "$T/jni/lib$(basename "$c" .c).so" "$c"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
