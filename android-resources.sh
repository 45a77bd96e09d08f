#!/usr/bin/env bash
# The Android part of the build that Maven has no plugin for (run by exec-maven-plugin at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied (their classes onto the compile and test classpaths,
# their resources for aapt), then runs Debian's aapt v1 to make R.java and the resources .ap_ that
# Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PACKAGE=eldedor.japaneseconjugation
rm -rf $T/unpacked $T/generated-sources/r $T/pinned-ids
mkdir -p $T/unpacked $T/generated-sources/r $T/classes $T/test-classes $T/pinned-ids/values

res_args=()
packages=()
unpack() { # $1: folder of AARs, $2: classes folder
  local aar name dir jar package
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/unpacked/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 rejects some aapt2-era XML: patch the unpacked copies only.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      packages+=("$package")
    fi
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

# The committed R classes under src/main/java/androidx hold only ids: pin those ids to their numbers,
# and leave their packages to the committed classes.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE 'int [a-z_]+ = 0x7f[0-9a-f]+' src/main/java/androidx | sort -u |
    sed -E 's#int ([a-z_]+) = (0x[0-9a-f]+)#  <item type="id" name="\1"/>\n  <public type="id" name="\1" id="\2"/>#'
  echo '</resources>'
} > $T/pinned-ids/values/public.xml
own=$(grep -rhoE '^package [a-z.]+' src/main/java/androidx | cut -d' ' -f2 | sort -u)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vxF -e "$PACKAGE" $(printf -- '-e %s ' $own) | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res -S $T/pinned-ids "${res_args[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PACKAGE
PROPS
