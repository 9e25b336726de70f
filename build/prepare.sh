#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar on the class path (their classes.jar unpacked into
# target/classes, test-only ones into target/test-classes) and makes R and the resource APK with
# Debian's aapt from src/main/res and each AAR's resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
[ -d $t/aar/main ] || exit 0
rm -rf $t/aar/x && mkdir -p $t/classes $t/test-classes $t/aar/x $t/generated-sources/r
res_args=(); packages=()
unpack() { # aar, classes dir
  local d=$t/aar/x/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  if [ "$2" = $t/classes ]; then
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  fi
}
for a in $t/aar/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -m \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
rm -rf $t/aar/main $t/aar/test
