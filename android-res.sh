#!/bin/sh
# Android resources for a Maven build (no Gradle, no Android SDK): run by exec-maven-plugin in generate-sources.
# In : target/aars.txt  the AAR files Maven resolved (dependency:build-classpath, includeTypes=aar),
#                       in Maven's order: dependents before their dependencies (= aapt overlay priority).
# Out: target/aar/<name>/          each AAR unpacked (its res/ patched for aapt v1, see below)
#      target/classes/             classes.jar (+ libs/*.jar) of every AAR, so javac and the tests see them
#      target/generated-sources/r  R.java for the app package and for each AAR package that has resources
#      target/resources.ap_        compiled resources + manifest + assets: Robolectric's binary resources
#      target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -eu
cd "$(dirname "$0")"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # apt: android-framework-res
MANIFEST=src/main/AndroidManifest.xml
T=${1:-$PWD/target}   # the build directory (absolute), passed by the pom
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=""; assets=""; pkgs=""
[ -d src/main/assets ] && assets="-A src/main/assets"
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d/assets" ] && assets="$assets -A $d/assets"
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    # AARs are made for aapt2; three things aapt v1 rejects are rewritten:
    #  <id name="x"/>                        -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/>  -> <attr name="android:x"/>  (in a declare-styleable)
    #  "@id/x" before x is declared          -> "@+id/x"                  (layouts etc.)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$pkgs${pkgs:+:}$p" ;; esac
  fi
done
set -x
aapt package -f -m --auto-add-overlay -M $MANIFEST -S src/main/res $res $assets \
  -I "$FW" -J $T/generated-sources/r ${pkgs:+--extra-packages "$pkgs"} -F $T/resources.ap_
{ set +x; } 2>/dev/null
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$T/resources.ap_
EOT
