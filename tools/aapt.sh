#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes and makes R and target/resources.ap_ from the app's and the libraries' res/.
set -e
FRAMEWORK="$1"
T=target
mkdir -p $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$p" = androidx.cardview ] || PKGS="$PKGS:$p"
  fi
done
for aar in $T/testaar/*.aar; do
  [ -f "$aar" ] && unzip -qo "$aar" classes.jar -d $T/testaar
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I "$FRAMEWORK" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
