package com.quaterex.investing.utilities.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the analytics dry-run log in a file of the app's own storage, one entry after another.
 */
public class AnalyticsTools {

    private static final String LOG_FILE_NAME = "analytics_log.txt";

    public static void writeToFile(String data, Context context) {
        File file = new File(context.getFilesDir(), LOG_FILE_NAME);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(data);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
