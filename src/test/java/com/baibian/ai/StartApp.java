package com.baibian.ai;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Dart side's stand-in, run by the README's start command (not by the normal test run):
 * launches MainActivity and sends each call of the file named by -Dcalls, one a line as
 * "channel method key=value ...", printing the answer of each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void sendCalls() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            Map<String, Object> arguments = new LinkedHashMap<>();
            for (int i = 2; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                String value = pair.length > 1 ? pair[1] : "";
                arguments.put(pair[0], value.equals("true") || value.equals("false") ? Boolean.valueOf(value) : value);
            }
            System.out.println(line.trim() + " -> " + DartSide.send(words[0], words[1], arguments));
        }
    }
}
