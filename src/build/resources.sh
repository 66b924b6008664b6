#!/bin/bash
# Unpacks the AndroidX aars copied by the pom, makes R with Debian's aapt and writes the
# test_config.properties through which Robolectric finds the app's manifest and resources.
set -e
T=$1
A=$T/aars
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for aar in "$A"/*.aar "$A"/test/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] && continue
  unzip -q -o "$aar" -d "$d"
  case "$aar" in */test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  unzip -q -o "$d/classes.jar" -d "$out"
  # aapt 10 knows the API 29 framework only
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -e '/android:lStar/d' \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
done
res=()
for d in "$A"/*/; do [ -d "$d/res" ] && res+=(-S "$d/res"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --extra-packages androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.startup:androidx.work
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.pelrelio.usdphp
PROPS
