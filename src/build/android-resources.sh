#!/usr/bin/env bash
# Run by the Maven build in target/ (generate-sources), with the folder for R and the JDK's path.
# Unpacks each AAR that maven-dependency-plugin copied to aars/ (its classes into classes/, so that
# they are on the compile and test class path), makes R and resources.ap_ with Debian's aapt, and
# builds the host library NativeImageProcessor with gcc into native/.
set -e
gen=$1 jdk=$2 src=$(cd .. && pwd)
mkdir -p classes native "$gen"
res=() packages=
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([a-zA-Z0-9._]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay -M "$src/src/main/AndroidManifest.xml" -S "$src/src/main/res" "${res[@]}" \
  -A "$src/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${packages#:}" -J "$gen" -F resources.ap_
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o native/libNativeImageProcessor.so "$src/stubs/native/NativeImageProcessor.c"
