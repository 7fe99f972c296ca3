#!/usr/bin/env bash
# Runs inside the Maven build (generate-sources): puts each unpacked AAR's classes on the class
# path (target/classes), then one aapt run over the app's res/ and every AAR's res/ writes R for
# the app and each library package, and the resource APK that Robolectric loads.
set -euo pipefail
base=$1 target=$2 package=$3 framework=$4
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res") extra=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}; rm -rf "$aar"; mkdir -p "$aar"; (cd "$aar" && unzip -qo "$file" classes.jar "res/*" AndroidManifest.xml 2>/dev/null || true)
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x "META-INF/*" 2>/dev/null)
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$lib" ] && [ -d "$aar/res" ] && extra+=("$lib")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=$package
PROPS
