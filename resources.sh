#!/usr/bin/env bash
# Compiles src/main/res with the unpacked AARs' resources into target/resources.ap_ and R.java for
# the app package, every R package the code imports and every library package (same ids in each).
set -euo pipefail
t=target
own=com.hihonor.tips.common:com.hihonor.tips.detail:com.hihonor.tips.home:com.hihonor.tips.launch
own=$own:com.hihonor.tips.search:com.hihonor.tips.subject:com.hihonor.tips.ui.banner:com.hihonor.tips.push
own=$own:com.hihonor.uikit.hwrecyclerview:com.hihonor.uikit.hnblurbasepattern:com.hihonor.uikit.hwbottomsheet
own=$own:com.hihonor.uikit.hnbubble:com.hihonor.uikit.hwdotspageindicator:com.hihonor.uikit.hwcommon
own=$own:com.hihonor.uikit.hwcardview:com.hihonor.uikit.hnblurtoppattern:com.hihonor.uikit.phone.hwsearchview
own=$own:com.hihonor.uikit.hniconvectordrawable.widget:com.hihonor.hnanimscene
pkgs=$(for m in $t/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | paste -sd: -)
res=()
for d in $t/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
[ -d src/main/assets ] && res+=(-A src/main/assets)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$own:$pkgs" -F $t/resources.ap_
