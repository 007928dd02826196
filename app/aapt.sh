#!/usr/bin/env bash
# Links src/main/res with the Android libraries' res (listed by android-libs) into R classes and
# target/resources.ap_, with Debian's aapt against the framework's resources.
set -e
cd "$(dirname "$0")"
libs=../android-libs/target
mkdir -p target/generated-sources/r
args=()
while read -r d; do args+=(-S "$d"); done < "$libs/aar-res.txt"
pkgs=$(sort -u "$libs/aar-packages.txt" | grep -v '^com.lorrevik.com$' | paste -sd: -)
assets=()
[ -d ../src/main/assets ] && assets=(-A ../src/main/assets)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$pkgs"
