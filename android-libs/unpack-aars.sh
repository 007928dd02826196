#!/usr/bin/env bash
# Unpacks each copied AAR (target/aars) into target/aar/<name>, its classes into target/classes, and lists
# the res folders and their packages for aapt (target/aar-res.txt, target/aar-packages.txt).
set -e
cd "$(dirname "$0")/target"
rm -rf aar classes; mkdir -p aar classes; : > aar-res.txt; : > aar-packages.txt
for f in aars/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "aar/$n"; (cd "aar/$n" && jar xf "../../$f")
  if [ -f "aar/$n/classes.jar" ]; then (cd classes && jar xf "../aar/$n/classes.jar"); fi
  for j in aar/$n/libs/*.jar; do if [ -f "$j" ]; then (cd classes && jar xf "../$j"); fi; done
  if [ -d "aar/$n/res" ] && [ -n "$(ls -A "aar/$n/res")" ]; then
    echo "$PWD/aar/$n/res" >> aar-res.txt
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -1 >> aar-packages.txt
  fi
done
rm -f classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
