#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies left in target/aar:
# the classes of main ones into target/classes, of test ones into target/test-classes, and the
# res/ of main ones to aapt. Debian's aapt then makes R and the resource apk that Robolectric reads.
set -e
cd target
res=() packages=
for aar in aar/*/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [[ $aar == aar/main/* ]] && out=classes || out=test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  [[ $out == classes && -d $dir/res ]] || continue
  res+=(-S "$dir/res")
  [ -f "$dir/R.txt" ] && packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "${packages#:}"
# Robolectric finds the app's manifest and resources through this file.
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=bs.gilka.addonservice
END
