#!/usr/bin/env bash
# Unpacks the AAR libraries, runs aapt over the app's and the libraries' resources (R classes and
# the resource apk that Robolectric loads), and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T="$PWD/target"
mkdir -p "$T/aar-x" "$T/classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norvodex.secnicguid
PROPS
# The guide server stand-in's key, trusted by the app's JVM (hosts named in stubs/server/hosts).
if [ ! -f "$T/guide-server.p12" ]; then
    san=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/server/hosts)
    keytool -genkeypair -alias guide -keyalg RSA -keysize 2048 -validity 3650 -dname CN=guide-server \
        -ext "SAN=$san" -storetype PKCS12 -keystore "$T/guide-server.p12" -storepass changeit -keypass changeit
fi
