#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and runs Debian's aapt over the app's and the AARs'
# resources: R.java for every package and the resources apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
unpack() { # <dir with .aar files> <class output dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack target/aar target/classes
unpack target/aar-test target/test-classes

res=() pkgs=""
for d in target/aar/*/; do
  if [ -d "${d}res" ]; then res+=(-S "${d}res"); fi
  pkgs+="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1):"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$pkgs"
