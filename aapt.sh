#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1, puts their classes into the class folder $3 and
# makes R (the app's and each AAR's) in $2 with aapt, and the resources package target/resources.ap_.
set -euo pipefail
aars=$1 rdir=$2 classes=$3
mkdir -p "$rdir" "$classes"
res=(-S src/main/res) pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
