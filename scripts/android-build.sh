#!/bin/sh
# Puts the AARs' classes on the class path and makes R and the resource APK with Debian's aapt.
# Called by Maven (generate-sources): android-build.sh <aar dir> <classes dir> <R source dir>
#   <resource apk> <test classes dir>
set -e
aars=$1 classes=$2 gen=$3 apk=$4 testclasses=$5
base=$(pwd)
mkdir -p "$classes" "$gen" "$testclasses/com/android/tools"
res=''
pkgs=''
cd "$aars"
for a in *.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$classes"; fi
  done
  if [ -d "$d/res" ]; then
    res="$res -S $aars/$d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
  fi
done
cd "$base"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.elvoro.supervpn.vpnproxy\n' \
  "$apk" "$base/src/main/AndroidManifest.xml" > "$testclasses/com/android/tools/test_config.properties"
