#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path and
# compiles the app's and the libraries' resources with aapt into R (for the compiler) and
# target/resources.ap_ (for Robolectric). Argument: aapt's -J folder.
set -e
gen=$1
t=target
mkdir -p "$gen" $t/aar $t/classes $t/test-libs $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=()
for kind in main test; do
  for aar in $t/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    into=$t/classes; [ $kind = test ] && into=$t/test-libs
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$into"
    done
    [ $kind = main ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F $t/resources.ap_ "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.abc.radio
END
