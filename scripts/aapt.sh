#!/bin/bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar/{main,test}:
# puts each AAR's classes on the class path, then packs the app's and the main AARs' resources
# with aapt into target/oblelin.apk and writes the library R classes to target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_DIR=target/generated-sources/r
rm -rf target/aar-x "$R_DIR" target/oblelin.apk
mkdir -p target/aar-x "$R_DIR" target/classes target/test-classes

res_args=() packages=()
for kind in main test; do
  out=target/classes; [ "$kind" = test ] && out=target/test-classes
  for aar in target/aar/"$kind"/*.aar; do
    x=target/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$kind" = main ] && [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
      # aapt from Android 10 knows neither android:lStar (API 31) nor the <id name=".."/> shorthand.
      find "$x/res" -name '*.xml' -exec sed -i -E \
        -e 's/<attr name="android:lStar"[^>]*\/>//g' -e 's/ android:lStar="[^"]*"//g' \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      res_args+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$R_DIR" -F target/oblelin.apk --extra-packages "$extra"
# The app's R is the hand-kept src/main/java/com/oblelin/app/R.java (its ids are pinned in
# res/values/public.xml); only the libraries' R classes are compiled from here.
rm -f "$R_DIR"/com/oblelin/app/R.java
