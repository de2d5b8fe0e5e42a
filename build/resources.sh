#!/usr/bin/env bash
# Links the app's resources with those of the AAR dependencies into app.im.R and
# target/resources.ap_, puts the AARs' classes on the class path (target/classes), and lays out
# target/src-included: src/main/java less the globs given in $1 (the pom's excluded.sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T && rm -rf $T/src-included && cp -rs "$PWD/src/main/java" $T/src-included
(cd $T/src-included && rm -rf ${1:-})
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
S=(-S src/main/res)
PKGS=()
for aar in $T/aars/*.aar; do
  d=$T/aar-res/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor the API 31 attribute android:lStar
      { grep -rlE '<id name=|android:lStar' "$d/res" || true; } | xargs -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d'
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# The dropped android:lStar keeps its index name, on the app's own lStar attribute
find $T/generated-sources/r -name R.java | xargs sed -i -E \
  's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=app.im
P
