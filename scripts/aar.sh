#!/usr/bin/env bash
# Unpacks AARs (classes into target/classes or test-classes, res for aapt) and runs aapt for R and app.ap_.
set -euo pipefail
T=target U=target/aar
rm -rf "$U" "$T/generated-sources/r"
mkdir -p "$U/main" "$U/test" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
list() { tr ':' '\n' < "$1"; echo; }
RES=() PKGS=() n=0
unpack() {
  local d=$U/$((n+=1)) out=$2 j x s
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    x=$d/x; rm -rf "$x"; mkdir "$x"; unzip -q -o "$j" -d "$x"
    if [ -d "$x/META-INF/services" ]; then
      mkdir -p "$out/META-INF/services"
      for s in "$x"/META-INF/services/*; do cat "$s" >> "$out/META-INF/services/${s##*/}"; echo >> "$out/META-INF/services/${s##*/}"; done
      rm -rf "$x/META-INF/services"
    fi
    cp -r "$x/." "$out/"; rm -rf "$x"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
MAIN=$(list "$T/aar-main.txt")
while read -r a; do [ -n "$a" ] && unpack "$a" "$U/main"; done <<< "$MAIN"
while read -r a; do [ -n "$a" ] && ! grep -qxF "$a" <<< "$MAIN" && unpack "$a" "$U/test"; done < <(list "$T/aar-test.txt")
cp -r "$U/main/." "$T/classes/"; cp -r "$U/test/." "$T/test-classes/"
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/app.ap_"
P=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.melsatix.alostar\n' \
  "$P/src/main/AndroidManifest.xml" "$P/$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
