/*
 * Loads assets as bytes through readAsset; getJson decodes them as UTF-8 text. getMidiParse walks
 * each track chunk into one list of absolute-tick tempo and note-on events, sorts it by tick, then
 * converts ticks to milliseconds in one pass that carries the current tempo. readVarLen decodes
 * the delta times and meta lengths the track walk needs.
 */
package com.garteto.piano.utils;

import android.content.Context;

import com.garteto.piano.entity.AutoPlayEntity;
import com.garteto.piano.entity.Piano;
import com.garteto.piano.entity.PianoKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the song files in assets.
 */
public class MidiUtils {
    /** The asset's text, or null when it cannot be read. */
    public static String getJson(String assetName, Context context) {
        try {
            return new String(readAsset(context, assetName), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The note-ons of a standard MIDI file (format 0 or 1) in assets, all tracks merged by time.
     * Each note's break is the ms since the previous note's start, from the delta times, the
     * division and the tempo events (500000 µs a quarter until the first). Notes outside the
     * keyboard (21..108) are skipped. A missing or unreadable file gives an empty list.
     */
    public static ArrayList<AutoPlayEntity> getMidiParse(Context context, String midi) {
        ArrayList<AutoPlayEntity> notes = new ArrayList<>();
        PianoKey[] keys = new Piano().getKeys();
        try {
            ByteBuffer b = ByteBuffer.wrap(readAsset(context, midi));
            if (b.getInt() != 0x4D546864) {
                return notes;
            }
            // The length counts from after itself, so jumping to headerEnd skips any extra header
            // bytes.
            int headerEnd = b.getInt() + b.position();
            b.getShort();
            int tracks = b.getShort();
            int division = b.getShort();
            b.position(headerEnd);
            // {absolute tick, 0 = tempo / 1 = note, value}
            ArrayList<long[]> events = new ArrayList<>();
            for (int t = 0; t < tracks; t++) {
                b.getInt();
                int end = b.getInt() + b.position();
                long tick = 0;
                int status = 0;
                while (b.position() < end) {
                    // Ticks restart at 0 in each track, so events from all tracks share one time
                    // scale once sorted.
                    tick += readVarLen(b);
                    // Peeks without advancing: a byte below 0x80 is data under running status,
                    // which reuses the previous status byte.
                    if ((b.get(b.position()) & 0xFF) >= 0x80) {
                        status = b.get() & 0xFF;
                    }
                    if (status == 0xFF || status == 0xF0 || status == 0xF7) {
                        int type = status == 0xFF ? b.get() : 0;
                        int len = readVarLen(b);
                        if (type == 0x51) {
                            // Tempo is three big-endian bytes of µs per quarter: e.g. 07 A1 20
                            // gives 0x07A1 << 8 | 0x20 = 500000.
                            events.add(new long[]{tick, 0, (b.getShort() & 0xFFFF) << 8 | (b.get() & 0xFF)});
                            len -= 3;
                        }
                        b.position(b.position() + len);
                    } else {
                        int type = status & 0xF0;
                        int note = b.get();
                        // Program change and channel pressure carry one data byte, the other
                        // channel messages two.
                        int velocity = (type == 0xC0 || type == 0xD0) ? 0 : b.get();
                        // A note-on with velocity 0 ends a note, so only non-zero ones are kept.
                        if (type == 0x90 && velocity != 0) {
                            events.add(new long[]{tick, 1, note});
                        }
                    }
                }
                b.position(end);
            }
            // Collections.sort is stable, so events at the same tick keep the order they were
            // collected in.
            Collections.sort(events, new Comparator<long[]>() {
                @Override
                public int compare(long[] a, long[] o) {
                    return Long.compare(a[0], o[0]);
                }
            });
            double tempo = 500000, micros = 0;
            long lastTick = 0, lastNoteMs = 0;
            for (long[] e : events) {
                // Elapsed time uses the tempo in force before this event; e.g. 960 ticks at
                // division 480 and 500000 µs give 1000000 µs.
                micros += (e[0] - lastTick) * tempo / division;
                lastTick = e[0];
                if (e[1] == 0) {
                    tempo = e[2];
                } else if (e[2] >= 21 && e[2] <= 108) {
                    long ms = Math.round(micros / 1000);
                    PianoKey key = keys[(int) e[2] - 21];
                    // The break is measured from the previous kept note; notes at 0, 250 and 250
                    // ms give breaks 0, 250 and 0.
                    notes.add(new AutoPlayEntity(key.getType(), key.getGroup(), key.getPositionOfGroup(), notes.isEmpty() ? 0 : ms - lastNoteMs));
                    lastNoteMs = ms;
                }
            }
        } catch (IOException | RuntimeException e) {
            // Truncated data surfaces as a RuntimeException from the buffer; partial notes are
            // dropped.
            notes.clear();
        }
        return notes;
    }

    private static int readVarLen(ByteBuffer b) {
        int value = 0;
        int c;
        do {
            // Seven bits per byte, with the high bit meaning more bytes follow: 0x81 0x00 gives
            // 128.
            c = b.get() & 0xFF;
            value = (value << 7) | (c & 0x7F);
        } while (c >= 0x80);
        return value;
    }

    private static byte[] readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
