#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and runs aapt over the app's and
# their resources: R classes for the app, the framework package and every AAR, and target/resources.ap_.
# Arguments: the folder of copied AARs, the folder for R sources, the classes folder.
set -euo pipefail
aars=$1 gen=$2 classes=$3
mkdir -p "$gen" "$classes"
res=() packages=com.aldenor.orpheodroidui
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    # The old support library repeats androidx core's resources: its R comes from theirs.
    if [ -d "$dir/res" ] && [[ $aar != */support-* ]]; then
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
    --extra-packages "$packages" -S src/main/res "${res[@]}" -A src/main/assets
