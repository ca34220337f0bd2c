/*
 * Prepares a coach seat map for SeatMapFragment's web view. In the background it reads the coach
 * SVG from assets and takes its pixel width to compute an initial zoom that fits the screen width.
 * When the PNR has passengers with numeric berth numbers, it also builds a JavaScript snippet into
 * the fragment's highlightScript. Without a berthCallback the script marks and scrolls to those
 * berths; with one it collects the labels beside them. onPostExecute2 then applies the zoom and
 * loads the same asset into photo_view.
 */
package com.syvanex.indianrailways.fragments;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.syvanex.indianrailways.models.PnrModel;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.live.BackgroundTask;
import app.live.TrainHelperUtils;

public class SeatMapLoadTask extends BackgroundTask {
    public final SeatMapView.SeatMapFragment fragment;
    /**
     * -1 means no width was found; onPostExecute2 then keeps the web view's default zoom.
     */
    public Double zoomScale = -1d;

    public SeatMapLoadTask(SeatMapView.SeatMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute2() {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Object doInBackground2() {
        try {
            System.out.println("started 1");
            // The asset path atlas/<SubCoachURL>.svg is built again in onPostExecute2, so both
            // places must agree.
            InputStream stream = this.fragment.activity.getAssets().open("atlas/" + this.fragment.subCoach.SubCoachURL + ".svg");
            String svgString;
            try {
                // The whole file is read into bytes and decoded with the platform default charset.
                byte[] bytes = TrainHelperUtils.readChunks(stream, new ArrayDeque<>(20), 0);
                stream.close();
                svgString = new String(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                svgString = null;
            }
            System.out.println("started 12");

            // The first width attribute ending in px is taken; the non-greedy match stops at the
            // first px after it.
            Pattern widthPattern = Pattern
                    .compile("width=\".*?px\"",
                            Pattern.DOTALL);
            Matcher widthMatcher = widthPattern.matcher(svgString);
            if (widthMatcher.find()) {
                // The quoted value is stripped of quotes and px, so width="720px" yields 720. A
                // fractional width such as 720.5 fails parseInt, and the outer catch then skips
                // both the zoom and the berth script.
                Pattern integerPattern = Pattern
                        .compile("\".*?\"",
                                Pattern.DOTALL);
                Matcher integerMatcher = integerPattern.matcher(widthMatcher.group());
                if (integerMatcher.find()) {
                    String group = integerMatcher.group();
                    group = group.replace("\"", "");
                    group = group.replace("px", "");
                    int imgWidth = Integer.parseInt(group);

                    Activity activity = this.fragment.activity;
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
                    int[] size = new int[]{metrics.widthPixels, metrics.heightPixels};
                    // scale the svg so that its width fits the screen width
                    zoomScale = new Double(size[0]) / new Double(imgWidth);
                    // WebView.setInitialScale takes a percentage, hence the ×100. A 1080-pixel
                    // screen and a 720-pixel SVG give 1.5 × 100 = 150.
                    zoomScale = zoomScale * 100;
                    System.out.println("started 3");
                }
            }

            try {
                PnrModel pnrModel = this.fragment.pnrModel;
                // Each passenger with an empty or non-numeric BerthNo is skipped on its own. The
                // rest are sorted ascending and joined with commas, so berths 34 and 12 become
                // "12,34".
                if (pnrModel != null && pnrModel.passengers.size() > 0) {
                    StringBuilder berths = new StringBuilder();
                    ArrayList<Integer> berthNumbers = new ArrayList<>();
                    for (PnrModel.Passenger passenger : this.fragment.pnrModel.passengers) {
                        if (!TextUtils.isEmpty(passenger.BerthNo)) {
                            try {
                                berthNumbers.add(Integer.parseInt(passenger.BerthNo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Collections.sort(berthNumbers);
                    for (Integer berth : berthNumbers) {
                        berths.append(berth);
                        berths.append(",");
                    }
                    // If no berth parsed, the builder is empty and highlightScript is left as it
                    // was; otherwise the trailing comma is cut off.
                    if (berths.length() > 0) {
                        berths.setLength(berths.length() - 1);
                        // Both scripts split the list and find elements whose id equals each
                        // number. They then work on the sibling elements under each match's
                        // parent, and every step is wrapped in try/catch so one bad element does
                        // not stop the rest.
                        if (this.fragment.berthCallback != null) {
                            // script collecting the texts next to the passengers' berths
                            this.fragment.highlightScript = "(function(){try {var ids = \"" + berths.toString()
                                    + "\".split(\",\");\nvar objdict = {};for(var k = 0; k < ids.length; k++){try {var elms = document.querySelectorAll(\"[id='\" + ids[k] + \"']\");\nfor (var i = 0; i < elms.length; i++) {try {var children = elms[i].parentElement.children;for (var j = 0; j < children.length; j++) {try {var child = children[j];if (child.tagName.toLowerCase() == 'text') {try {stripText = child.textContent.replace(/(\\r\\n|\\n|\\r)/gm, \"\");var n = Math.floor(Number(stripText));if (n >= 0) {console.log(stripText);}else {objdict[ids[k].toString()] = stripText;}} catch (e) {}}} catch (e) {}}} catch (e) {}}} catch (e) {}}return objdict;} catch (e) {  }})();";
                        } else {
                            // script highlighting the passengers' berths and scrolling to the first one
                            this.fragment.highlightScript = "(function(){try {\n\n    var ids = \"" + berths.toString()
                                    + "\".split(\",\");\n\n    var scrollElement = null;\n\n    for(var k = 0; k < ids.length; k++){\n      try {\n        var elms = document.querySelectorAll(\"[id='\" + ids[k] + \"']\");\n\n        for (var i = 0; i < elms.length; i++) {\n          try {\n            var children = elms[i].parentElement.children;\n            for (var j = 0; j < children.length; j++) {\n              try {\n                var child = children[j];\n                if (child.tagName.toLowerCase() == 'rect') {\n                  child.setAttribute(\"fill\", \"#2473C7\");\n                } else if (child.tagName.toLowerCase() == 'text') {\n                  child.setAttribute(\"fill\", \"#ffffff\");\n                }\n\n              } catch (e) {\n              }\n            }\n\n          } catch (e) {\n          }\n        }\n        if(elms.length > 0 && scrollElement == null)\n          scrollElement = elms[0]\n\n      } catch (e) {\n      }\n    }\n\n\n\n\n    if(scrollElement != null)\n      scrollElement.scrollIntoView();\n\n  } catch (e) {\n  }})();";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute2(Object obj) {
        try {
            // The Double is unboxed for the comparison, and intValue truncates, so 150.9 becomes
            // 150.
            if (zoomScale != -1) {
                // Padding is cleared only when a fitted scale is used, so the view's full width
                // matches the screen width the scale came from.
                fragment.photo_view.setPadding(0, 0, 0, 0);
                fragment.photo_view.setInitialScale(zoomScale.intValue());
            }
            System.out.println("started 4");
            // The SVG is loaded even when the background read failed; only the zoom and the
            // highlighting depend on that read.
            fragment.photo_view.loadUrl("file:///android_asset/atlas/" + this.fragment.subCoach.SubCoachURL + ".svg");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
