#!/bin/bash
# Run by the pom at generate-sources: unpacks each AAR that copy-dependencies put in $OUT/aars
# (classes.jar into the class folders, res/ beside it) and links the app's resources with the
# AARs' through aapt into $OUT/generated-sources/r (R classes) and $OUT/resources.ap_.
set -euo pipefail
OUT=$1
FRAMEWORK_RES=$2
BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$OUT/classes" "$OUT/aar-test-classes" "$OUT/generated-sources/r"

res_args=()
packages=()
for scope in main test; do
    classes="$OUT/classes"
    [ "$scope" = test ] && classes="$OUT/aar-test-classes"
    for aar in "$OUT"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir="$OUT/aar/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # aapt 1 knows no <id name="x"/> shorthand
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
        fi
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
        fi
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
    -S "$BASE/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
