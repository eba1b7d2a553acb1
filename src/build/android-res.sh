#!/usr/bin/env bash
# Unpack the AARs that maven-dependency-plugin copied, then compile the Android
# resources with Debian's aapt (v1).
#   $1 = Maven build directory (target), $2 = extra R packages, colon separated,
#   $3 = artifactIds of AARs whose resources go first (win over other AARs), colon separated
# Produces
#   target/aar/{main,test}/<repository path>/   each AAR unpacked
#   target/generated-sources/r/**/R.java  R of the app package, of each extra package
#                                         and of every unpacked AAR's package
#   target/resources.ap_                  binary resources + manifest, read by Robolectric
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
out=$1
extra=${2:-}
first=${3:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
jar=${JAR:-jar}

# Unpack target/aar/X-files/a/b/c.aar into target/aar/X/a/b/c/ (once per AAR file).
for kind in main test; do
  [ -d "$out/aar/$kind-files" ] || continue
  while IFS= read -r aar; do
    rel=${aar#"$out/aar/$kind-files/"}
    dest="$out/aar/$kind/${rel%.aar}"
    if [ ! -f "$dest/.unpacked" ] || [ "$aar" -nt "$dest/.unpacked" ]; then
      rm -rf "$dest" && mkdir -p "$dest"
      (cd "$dest" && "$jar" xf "$aar")
      touch "$dest/.unpacked"
    fi
  done < <(find "$out/aar/$kind-files" -name '*.aar')
done

# Resource directories: the app's first, so it overrides the libraries
# (aapt: the first -S that has a resource wins; --auto-add-overlay adds the rest),
# then the AARs named in $3, then the other AARs in path order.
mapfile -t manifests < <(find "$out/aar/main" -name AndroidManifest.xml | LC_ALL=C sort)
ordered=()
IFS=: read -r -a firsts <<< "$first"
for a in "${firsts[@]}"; do
  for m in "${manifests[@]}"; do
    # repository layout: .../<artifactId>/<version>/<artifactId>-<version>/AndroidManifest.xml
    [ "$(basename "$(dirname "$(dirname "$(dirname "$m")")")")" = "$a" ] && ordered+=("$m")
  done
done
for m in "${manifests[@]}"; do
  case " ${ordered[*]} " in *" $m "*) ;; *) ordered+=("$m") ;; esac
done

res_args=(-S "$base/src/main/res")
pkgs=()
for manifest in "${ordered[@]}"; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

[ -n "$extra" ] && IFS=: read -r -a more <<< "$extra" && pkgs+=("${more[@]}")
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra_pkgs" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
