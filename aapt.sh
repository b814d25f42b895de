#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar/: unpacks each, puts its
# classes.jar on the class path (target/classes), compiles the resources of the app and of the
# AARs with Debian's aapt into R.java and a resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
kaynaklar=(-S src/main/res)
paketler=()
for dosya in $t/aar/*.aar; do
    aar=${dosya%.aar}
    rm -rf "$aar" && unzip -q "$dosya" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        (cd $t/classes && jar xf "../../$aar/classes.jar")
    fi
    if [ -d "$aar/res" ]; then
        kaynaklar+=(-S "$aar/res")
        paketler+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
rm -f $t/classes/META-INF/MANIFEST.MF
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${paketler[*]}")" \
    -M src/main/AndroidManifest.xml "${kaynaklar[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/yeniformat.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/yeniformat.ap_
android_custom_package=com.brabevik.yeniformat
EOP
