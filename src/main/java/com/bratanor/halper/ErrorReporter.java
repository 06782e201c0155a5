/*
 * Init installs this object as the process-wide default uncaught-exception handler and keeps the
 * handler it replaces. On a crash, uncaughtException prints the stack trace into a string, writes
 * it to a "crash-<millis>.stacktrace" file in the files folder, and then passes the crash on to
 * the kept handler. CheckErrorAndSendMail later gathers every file with that suffix into one text
 * and deletes the files. It then opens a mail chooser. Init must run before a crash for anything
 * to be saved.
 */
package com.bratanor.halper;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves a report of every uncaught exception to a file in the app's private files, then lets the
 * previous handler run. On the next start CheckErrorAndSendMail offers the saved reports by mail
 * and removes them.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private static final String SUFFIX = ".stacktrace";
    private Thread.UncaughtExceptionHandler previousHandler;
    private File folder;

    public void Init(Context context) {
        // Returning early when an ErrorReporter is already installed keeps a second Init from
        // storing this handler as its own previous handler and chaining to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter) {
            return;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        folder = context.getFilesDir();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter report = new StringWriter();
        PrintWriter printWriter = new PrintWriter(report);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        try {
            // The millisecond timestamp keeps file names distinct from one crash to the next.
            FileWriter writer = new FileWriter(new File(folder, "crash-" + System.currentTimeMillis() + SUFFIX));
            writer.write(report.toString());
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Chaining keeps the handler that was in place before Init working after the report is
        // written.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public void CheckErrorAndSendMail(Context context) {
        // listFiles returns null when the folder can't be read; that is treated as nothing to
        // send.
        File[] reports = context.getFilesDir().listFiles();
        if (reports == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (File report : reports) {
            // Only names ending in SUFFIX are reports; other private files in the same folder are
            // skipped and kept.
            if (!report.getName().endsWith(SUFFIX)) {
                continue;
            }
            try {
                BufferedReader reader = new BufferedReader(new FileReader(report));
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
                reader.close();
                // A blank line separates one report from the next in the mail body.
                body.append('\n');
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The file is deleted even when reading it failed, so an unreadable report is not
            // tried again on every start.
            report.delete();
        }
        // No mail is offered when no report text was read.
        if (body.length() > 0) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + " crash report");
            sendIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
            Intent chooser = Intent.createChooser(sendIntent, "Send crash report");
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a Context that is not an
            // Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
