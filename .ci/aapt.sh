#!/usr/bin/env bash
# Links the app's resources with the AARs' (Debian's aapt v1), as app/pom.xml runs it in generate-sources:
#   aapt.sh ROOT AAR_DIR GEN_DIR RESOURCES_AP_ TEST_CLASSES_DIR
# Writes R.java for the app's package and for the package of each AAR that has resources (non-final
# ids, so the AARs' classes read the same ids), the resources.ap_ Robolectric loads, and the
# com/android/tools/test_config.properties that points Robolectric at both.
set -euo pipefail
root=$1 aars=$2 gen=$3 apk=$4 testout=$5
manifest=$root/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

res=(-S "$root/src/main/res")
pkgs=()
for d in "$aars"/*/; do
    [ -n "$(ls -A "${d}res" 2>/dev/null)" ] || continue
    res+=(-S "${d}res")
    pkgs+=("$(pkg_of "${d}AndroidManifest.xml")")
done

rm -rf "$gen"
mkdir -p "$gen" "$(dirname "$apk")" "$testout/com/android/tools"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$manifest" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"

cat > "$testout/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$apk
android_merged_manifest=$manifest
android_custom_package=$(pkg_of "$manifest")
EOF
