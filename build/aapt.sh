#!/bin/bash
# Packages the manifest, res/ and assets/ into target/resources.ap_ (read by Robolectric), after
# pinning each resource to its id in the committed R.java; fails when an id aapt gives differs.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
r=src/main/java/com/xd/android/ablx/R.java
python3 build/pin.py write src/main/res "$r"
rm -rf target/aapt-gen && mkdir -p target/aapt-gen
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" -I "$framework" \
	-F target/resources.ap_ -m -J target/aapt-gen
python3 build/pin.py check "$r" target/aapt-gen/com/xd/android/ablx/R.java
