# Unzips the AARs that maven-dependency-plugin copied to target/aar into target/classes, then makes
# com.bratanor.R (and the AARs' R classes) and the resource apk with Debian's aapt. Outputs are only
# replaced when they change, so an unchanged build recompiles nothing.
set -eu
T=target
rm -rf $T/r-all
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/r-all $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    unzip -q -o "$d/classes.jar" -d $T/classes
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/r-all -F $T/resources.new
cmp -s $T/resources.new $T/resources.ap_ || mv $T/resources.new $T/resources.ap_
# Only the R classes are compiled: the project keeps its own com/bratanor/Manifest.java.
(cd $T/r-all && find . -name R.java) | while read -r f; do
  cmp -s "$T/r-all/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-all/$f" "$T/generated-sources/r/$f"; }
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
P
