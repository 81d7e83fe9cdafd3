/*
 * Parses the results JSON from the arguments once in onCreateView and inflates a row per element
 * into a plain LinearLayout, so every row is built at once and none is recycled. createRow fills
 * title, date, marks and a catch-all text, while getText and setTextOrHide let a missing or JSON
 * null field hide its view instead of showing a blank line. The launch origin only switches what
 * goes in the title.
 */
package com.dalterel.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import core.base.fragment.BaseFragment;

import java.util.Map;

/**
 * The only page of PerformanceTabActivity. It shows one row per element of the JSON array passed
 * as AppUtils.EXTRA_RESULTS: a whole class's results (StudentName per row) when opened from
 * "TestAdmin" or "teacherPerformance", otherwise one student's tests. Each element carries
 * TestName, TestDate, MarksObtained and MaxMarks; any other plain field is listed as
 * "Key: value".
 */
public class TestSubjectDetailFragment extends BaseFragment {

    /**
     * Android re-creates fragments through this public no-argument constructor, so it must stay.
     */
    public TestSubjectDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_subject_detail, container, false);
        LinearLayout rows = view.findViewById(R.id.layoutTestResultRows);
        TextView txtEmpty = view.findViewById(R.id.txtTestResultsEmpty);

        String resultsJson = null;
        boolean isClassResults = false;
        Bundle args = getArguments();
        if (args != null) {
            resultsJson = args.getString(AppUtils.EXTRA_RESULTS);
            String activityFrom = args.getString("extra_activity_from");
            // equalsIgnoreCase(null) is false, so a missing origin extra falls to one student's
            // tests.
            isClassResults = "TestAdmin".equalsIgnoreCase(activityFrom)
                    || "teacherPerformance".equalsIgnoreCase(activityFrom);
        }

        JsonArray results = new JsonArray();
        if (!TextUtils.isEmpty(resultsJson)) {
            // Malformed text makes parse throw JsonSyntaxException; an empty or missing string
            // never reaches it.
            JsonElement parsed = new JsonParser().parse(resultsJson);
            // The text "null" (a missing list in the response) shows as no results.
            if (parsed.isJsonArray()) {
                results = parsed.getAsJsonArray();
            }
        }

        for (JsonElement element : results) {
            // Each element must be a JSON object: getAsJsonObject throws on a number or string.
            rows.addView(createRow(inflater, rows, element.getAsJsonObject(), isClassResults));
        }
        // The empty text also shows when there are no arguments or the results string is missing.
        txtEmpty.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private View createRow(LayoutInflater inflater, ViewGroup parent, JsonObject result, boolean isClassResults) {
        View row = inflater.inflate(R.layout.fragment_test_subject_detail_row, parent, false);
        TextView txtTitle = row.findViewById(R.id.txtTestResultTitle);
        TextView txtDate = row.findViewById(R.id.txtTestResultDate);
        TextView txtMarks = row.findViewById(R.id.txtTestResultMarks);
        TextView txtOther = row.findViewById(R.id.txtTestResultOther);

        String testName = getText(result, "TestName");
        String testDate = getText(result, "TestDate");
        if (isClassResults) {
            // The student is the row's title, so the test's name goes beside its date.
            txtTitle.setText(getText(result, "StudentName"));
            if (!TextUtils.isEmpty(testName)) {
                // For example TestName "Unit 1" with TestDate "D" gives "Unit 1, D"; with no date
                // the line is just "Unit 1".
                testDate = TextUtils.isEmpty(testDate) ? testName : testName + ", " + testDate;
            }
        } else {
            txtTitle.setText(testName);
        }
        setTextOrHide(txtDate, testDate);

        String marks = getText(result, "MarksObtained");
        if (!TextUtils.isEmpty(marks)) {
            String maxMarks = getText(result, "MaxMarks");
            // MarksObtained 18 with MaxMarks 25 gives "Marks: 18 / 25", and without MaxMarks
            // "Marks: 18"; with no MarksObtained the line hides even if MaxMarks is set.
            marks = "Marks: " + marks + (TextUtils.isEmpty(maxMarks) ? "" : " / " + maxMarks);
        }
        setTextOrHide(txtMarks, marks);

        StringBuilder other = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : result.entrySet()) {
            String key = field.getKey();
            // Arrays, objects and JSON null are not primitives, so skipping them keeps getAsString
            // below from throwing or reading null.
            if (key.equals("StudentName") || key.equals("TestName") || key.equals("TestDate")
                    || key.equals("MarksObtained") || key.equals("MaxMarks")
                    || !field.getValue().isJsonPrimitive()) {
                continue;
            }
            if (other.length() > 0) {
                other.append("\n");
            }
            // Gson keeps the JSON text's key order, so {"Rank":3,"Remark":"Good"} shows "Rank: 3"
            // then "Remark: Good" on the next line.
            other.append(key).append(": ").append(field.getValue().getAsString());
        }
        setTextOrHide(txtOther, other.toString());
        return row;
    }

    /**
     * The field's value as text, or "" when it is absent or JSON null.
     */
    private String getText(JsonObject result, String key) {
        JsonElement value = result.get(key);
        // Numbers and booleans come back as their text, such as 18 as "18".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
