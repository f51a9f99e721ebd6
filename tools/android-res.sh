#!/usr/bin/env bash
# Unpacks the AARs that Maven fetched, puts their classes beside the app's and links all resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; rm -rf $t/aar $t/assets $t/generated-sources/r; mkdir -p $t/aar $t/assets $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
# the app's assets and those of each AAR, in one folder for aapt
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
res=() pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -rn "$d/assets/." $t/assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.fentador.qcdzhapp:com.seldebex.hnxacasdk:com.fentador.autoregister:com.sydanor.pdf" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obrilio.zsgs
P
