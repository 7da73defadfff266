package org.apache.tika.parser.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;

/**
 * Stand-in for Tika's ExternalParser: its output patterns (regular expression to metadata name)
 * and the compiled static call that reads an external program's output into Metadata.
 */
public class ExternalParser {
    private final Map<Pattern, String> metadataPatterns;

    public ExternalParser(Map<Pattern, String> metadataPatterns) {
        this.metadataPatterns = metadataPatterns;
    }

    /** Each line that a pattern finds adds its first group, or the whole match, under its name. */
    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        metadata.add(entry.getValue(), matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
