#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts the classes of the AARs that Maven copied to target/aars
# on the class paths (androidx.test ones on the test path only), makes R for the app and each
# library with one aapt run over all resources (app first), and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x; mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res=(-S ../src/main/res) packages=()
for aar in aars/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case "$aar" in
    aars/androidx.test.*) unzip -qo "$dir/classes.jar" -d test-classes; continue ;;
    *) unzip -qo "$dir/classes.jar" -d classes ;;
  esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
