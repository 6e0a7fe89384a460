package com.belbetia.cxrz.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the bundled question bank (assets/question_library.json, {"questionList":[...]}) in
 * place of a download. Returns null when the file cannot be read.
 */
public class SimulateNetAPI {

    private static final String FILE_NAME = "question_library.json";

    public static String getOriginalFundData(Activity activity) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(activity.getAssets().open(FILE_NAME), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
}
