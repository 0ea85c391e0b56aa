#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks each AAR's classes onto the class path, runs
# Debian's aapt for R and the resource package, and writes the config that tells Robolectric where
# they are. Test-only AARs (androidx.test) go to the test classes.
set -e
t=target
out_r=$t/generated-sources/aapt
# R's ids are constants inlined where they are used: drop the app's compiled classes so that all
# of them are compiled again against this R.
rm -rf $t/classes/com/evtaza $t/test-classes/com/evtaza
mkdir -p $t/classes $t/test-classes/com/android/tools $out_r
res=()
pkgs=()
for a in $t/aars/main/*.aar $t/aars/test/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  case $a in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out
  done
  case $a in */test/*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $out_r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evtaza.pixeleffectart\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
