/*
 * Static helpers grouped on one class. They cover Custom Tabs browser selection, file writing,
 * directory creation and recursive deletion, index and range checks, hash capacities, fuzzy
 * word-match scoring and bit-level parsing of frame headers and clock values. The only mutable
 * shared state is cachedPackageName. The scoring path runs toCodePoints, then selectMatchingWords,
 * then longestMatchScore. The parsers take a dg1 cursor whose array a and position b are advanced
 * by its read methods; parseFrameHeader calls readLongValue and getSizeForCase in header order.
 * Instances exist only as static singletons whose e method calls t() on an oj0.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;

import kotlin.jvm.internal.Intrinsics;

import app.live.TrainHelperUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.core.dg1;
import app.core.e12;
import app.core.f0_2;
import app.core.fl0;
import app.core.h0;
import app.core.kt0;
import app.core.oj0;
import app.core.qb0;
import app.core.r12;
import app.core.sb0;
import app.core.tk1;

public class CustomTabsUtils implements fl0, r12, e12
{
   public static final qb0 SECOND_FACTORY;
   public static final sb0 FIRST_FACTORY;
   public static final CustomTabsUtils INSTANCE;
   public static final kt0 LOCK;
   public static final CustomTabsUtils PARSER;
   public static final CustomTabsUtils WRITER;
   public static final CustomTabsUtils READER;
   /**
    * Set by getPreferredPackage. A non-null value is returned straight away on later calls, but a
    * null result is recomputed on every call.
    */
   public static String cachedPackageName;


   /**
    * Creates or truncates the file and writes all bytes. It returns false if opening, writing or
    * flushing throws IOException. An exception from close is ignored, so true can still be
    * returned then.
    */
   public static boolean writeBytesToFile(@NonNull File file, @NonNull byte[] bytes) {
      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(file);
         stream.write(bytes);
         stream.flush();
      } catch (IOException e) {
         return false;
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
               ;
            }
         }

      }

      return true;
   }

   /**
    * Casts to e5.b_2, calls h() on it and returns the same object, not a copy. Any other Map type
    * throws ClassCastException.
    */
   public static final Map makeReadOnly(Map map) {
      e5.b_2 builder = (e5.b_2) map;
      builder.h();
      return builder;
   }

   /**
    * Gives back a w5.g_2 for the delegate. A delegate that is not a b6.i_2 always gets a new one
    * with mode 1. For a b6.i_2, the w5.g_2 stored in its x field is taken and reused when
    * possible; otherwise a new one with mode 2 is returned.
    */
   public static final w5.g_2 claimCompletion(g5.d_2 delegate) {
      boolean isDispatched = delegate instanceof b6.i_2;
      boolean reusable = true;
      if(!isDispatched) {
         return new w5.g_2<>(delegate, 1);
      }

      b6.i_2 dispatched = (b6.i_2) delegate;
      AtomicReferenceFieldUpdater stateUpdater = b6.i_2.x;
      w5.g_2 result = null;
      w5.g_2 claimed;

      // Take over the reusable continuation held by the dispatched continuation, if there is one
      while(true) {
         Object state = stateUpdater.get(dispatched);
         // An empty slot is marked with a6.b_2.f and nothing is claimed, so a new w5.g_2 with mode
         // 2 is built.
         if(state == null) {
            b6.i_2.x.set(dispatched, a6.b_2.f);
            claimed = null;
            break;
         }

         if(!(state instanceof w5.g_2)) {
            // The marker or a Throwable makes the loop re-read x until it changes. Any other
            // non-continuation value is an illegal state.
            if(state != a6.b_2.f && !(state instanceof Throwable)) {
               throw new IllegalStateException(a2.b_2.b("Inconsistent state ", state));
            }
            continue;
         }

         // compareAndSet swaps in the marker only if x still holds this state, so at most one
         // caller claims the stored continuation. A lost race re-reads the field.
         if(b6.i_2.x.compareAndSet(dispatched, state, a6.b_2.f)) {
            claimed = (w5.g_2) state;
            break;
         }
      }

      if(claimed != null) {
         AtomicReferenceFieldUpdater completionUpdater = w5.g_2.w;
         Object completion = completionUpdater.get(claimed);
         // A claimed continuation whose w state is a w5.m_2 with non-null d gets o() called and is
         // not reused, which leads to the mode 2 fallback. Otherwise its p and w fields are reset
         // and it is returned.
         if(completion instanceof w5.m_2 && ((w5.m_2) completion).d != null) {
            claimed.o();
            reusable = false;
         } else {
            w5.g_2.p.set(claimed, 536870911);
            completionUpdater.set(claimed, w5.b_2.c);
         }

         if(reusable) {
            result = claimed;
         }

         if(result != null) {
            return result;
         }
      }

      return new w5.g_2<>(delegate, 2);
   }

   /**
    * Returns an immutable one-entry map. The Intrinsics calls throw if pair is null.
    */
   public static final Map singletonMapOf(kotlin.Pair pair) {
      Intrinsics.checkNotNullParameter(pair, "pair");
      Map map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
      Intrinsics.checkNotNullExpressionValue(map, "singletonMap(pair.first, pair.second)");
      return map;
   }

   /**
    * Lowercases the text and collects codePointAt for each char index. For example, "AbC" gives
    * [97, 98, 99]. An exception, such as null text, is printed and the points gathered so far are
    * returned.
    */
   public static ArrayList toCodePoints(String text) {
      ArrayList points = new ArrayList();
      try {
         int length = text.length();
         String lower = text.toLowerCase();
         for(int index = 0; index < length; ++index) {
            points.add(Integer.valueOf(Character.codePointAt(lower, index)));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return points;
   }

   /**
    * Pairs each word of words with a code: the matching entry of codes when both have the same
    * word count, otherwise TrainHelperUtils.soundex of the word. Words whose code is null are
    * dropped. Each query part then picks a word whose code contains it, ignoring case, and the
    * picked words are joined with single spaces. If nothing matches, or an exception is printed,
    * words is returned unchanged.
    */
   public static String selectMatchingWords(String query, String words, String codes) {
      try {
         int codeCount = -1;
         String[] codeParts = null;
         if(codes.length() > 0) {
            codeParts = codes.split("\\s+");
            codeCount = codeParts.length;
         }

         String[] wordParts = words.split("\\s+");
         int wordCount = wordParts.length;
         ArrayList pairs = new ArrayList();
         for(int index = 0; index < wordCount; ++index) {
            String code;
            // An empty codes string leaves codeCount at -1, so it never equals wordCount and
            // soundex is used.
            if(codeCount == wordCount) {
               code = codeParts[index];
            } else {
               code = TrainHelperUtils.soundex(wordParts[index]);
            }

            if(code != null) {
               pairs.add(new Pair(code, wordParts[index]));
            }
         }

         StringBuilder builder = new StringBuilder();
         String[] queryParts = query.split("\\s+");
         for(String part : queryParts) {
            Iterator iterator = pairs.iterator();
            while(iterator.hasNext()) {
               Pair pair = (Pair) iterator.next();
               if(((String) pair.first).toLowerCase().contains(part.toLowerCase())) {
                  builder.append((String) pair.second);
                  builder.append(" ");
                  iterator.remove();
                  break;
               }

               // Non-matching pairs are removed as well, so matching runs in order: each query
               // part consumes pairs up to and including its first match. For example, words "a b
               // c", codes "X Y Z" and query "y z": "y" drops (X,a) and takes b, then "z" takes c,
               // giving "b c".
               iterator.remove();
            }
         }

         if(builder.length() > 0) {
            // Drops the trailing space added after the last picked word.
            builder.setLength(builder.length() - 1);
            words = builder.toString();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return words;
   }

   /**
    * Rejoins whitespace-separated words with single spaces and removes every '0' from the last
    * word only. For example, "a  b 1020" becomes "a b 12". On an exception the input is returned
    * unchanged.
    */
   public static String stripZeros(String text) {
      try {
         StringBuilder builder = new StringBuilder();
         String[] parts = text.split("\\s+");
         int lastIndex = parts.length - 1;
         for(int index = 0; index <= lastIndex; ++index) {
            if(index != lastIndex) {
               builder.append(parts[index]);
               builder.append(" ");
            } else {
               // The last word is copied without its '0' characters
               String last = parts[index];
               int length = last.length();
               for(int position = 0; position < length; ++position) {
                  char character = last.charAt(position);
                  if(character != '0') {
                     builder.append(character);
                  }
               }
            }
         }

         return builder.toString();
      } catch (Exception e) {
         e.printStackTrace();
         return text;
      }
   }

   /**
    * Scores how well text lines up with the words selected for query. It finds increasing runs of
    * positions in the selected words that follow text's code points, keeps the longest one and
    * subtracts penalties for gaps and unmatched length. Integer.MIN_VALUE + 1 is returned for
    * empty text, empty words or an exception.
    */
   public static int longestMatchScore(String text, String query, String words, String codes) {
      try {
         ArrayList textPoints = toCodePoints(text);
         int textSize = textPoints.size();
         if(textSize > 0 && !TextUtils.isEmpty(words)) {
            ArrayList matchPoints = toCodePoints(selectMatchingWords(query, words, codes));
            int matchSize = matchPoints.size();

            // Positions of every code point in the matched words
            HashMap positions = new HashMap();
            for(int index = 0; index < matchSize; ++index) {
               Integer point = (Integer) matchPoints.get(index);
               if(!positions.containsKey(point)) {
                  ArrayList indices = new ArrayList();
                  indices.add(Integer.valueOf(index));
                  positions.put(point, indices);
               } else {
                  ArrayList indices = (ArrayList) positions.get(point);
                  if(indices != null) {
                     indices.add(Integer.valueOf(index));
                  }
               }
            }

            // Text code points absent from the matched words are skipped here; they only count
            // through the length difference later.
            ArrayList positionsByChar = new ArrayList();
            for(int index = 0; index < textSize; ++index) {
               Integer point = (Integer) textPoints.get(index);
               if(positions.containsKey(point)) {
                  positionsByChar.add((ArrayList) positions.get(point));
               }
            }

            // Build increasing sequences of matched positions
            int charCount = positionsByChar.size();
            HashMap extended = new HashMap();
            ArrayList sequences = new ArrayList();
            for(int charIndex = 0; charIndex < charCount; ++charIndex) {
               // extended records which sequences already took a position for the current text
               // code point. Each text code point therefore adds at most one position to any
               // sequence, even if it occurs several times in the matched words.
               extended.clear();
               ArrayList indices = (ArrayList) positionsByChar.get(charIndex);
               int indexCount = indices.size();
               for(int indexPosition = 0; indexPosition < indexCount; ++indexPosition) {
                  Integer position = (Integer) indices.get(indexPosition);
                  int sequenceCount = sequences.size();
                  boolean placed = false;
                  for(int sequenceIndex = 0; sequenceIndex < sequenceCount; ++sequenceIndex) {
                     if(!extended.containsKey(sequenceIndex)) {
                        ArrayList sequence = (ArrayList) sequences.get(sequenceIndex);
                        int last = sequence.size() - 1;
                        // Scans back for the last element below position. If it is the tail, the
                        // sequence grows in place. Otherwise the prefix up to that element plus
                        // position becomes a new branch, and the original is left unchanged.
                        for(int item = last; item >= 0; --item) {
                           if(((Integer) sequence.get(item)).intValue() < position.intValue()) {
                              if(item == last) {
                                 sequence.add(position);
                                 extended.put(sequenceIndex, sequenceIndex);
                              } else {
                                 ArrayList branch = new ArrayList(sequence.subList(0, item + 1));
                                 branch.add(position);
                                 sequences.add(branch);
                                 Integer newIndex = sequences.size() - 1;
                                 extended.put(newIndex, newIndex);
                              }

                              placed = true;
                              break;
                           }
                        }
                     }
                  }

                  // A position that extends no existing sequence starts a new one-element
                  // sequence.
                  if(!placed) {
                     ArrayList sequence = new ArrayList();
                     sequence.add(position);
                     sequences.add(sequence);
                     Integer newIndex = sequences.size() - 1;
                     extended.put(newIndex, newIndex);
                  }
               }
            }

            // Pick the longest sequence, preferring the one with the fewest gaps
            int sequenceCount = sequences.size();
            int bestPenalty = 0;
            int lengthDifference = 0;
            int bestLength = 0;
            for(int sequenceIndex = 0; sequenceIndex < sequenceCount; ++sequenceIndex) {
               ArrayList sequence = (ArrayList) sequences.get(sequenceIndex);
               int sequenceLength = sequence.size();
               // previous starts at -1, so a run beginning at position 0 costs nothing. Each
               // element that does not directly follow its predecessor subtracts its own position:
               // [0,2] costs -2 and [3,4] costs -3.
               int previous = -1;
               int penalty = 0;
               for(int index = 0; index < textSize; ++index) {
                  if(index <= sequenceLength - 1) {
                     int value = (Integer) sequence.get(index);
                     if(previous != value - 1) {
                        penalty -= value;
                     }

                     previous = value;
                  }
               }

               // A longer sequence always wins. On equal length the larger, less negative penalty
               // wins.
               if(bestLength < sequenceLength || bestLength == sequenceLength && bestPenalty < penalty) {
                  lengthDifference = Math.abs(textSize - sequenceLength);
                  bestLength = sequenceLength;
                  bestPenalty = penalty;
               }
            }

            // Each unmatched text code point costs 20. The score is scaled by 1000 unless
            // everything lines up exactly, and then the code point count difference is subtracted.
            // Text "ac" against "abc" gives sequence [0,2], penalty -2 and score -2, returned as
            // -2000 - 1 = -2001. Text "ab" against "ab" gives 0.
            int score = bestPenalty + -(lengthDifference * 20);
            return (textSize != matchSize || lengthDifference != 0 || score != 0 ? score * 1000 : score) - Math.abs(matchSize - textSize);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return Integer.MIN_VALUE + 1;
   }

   /**
    * Returns a one-entry map of the first entry in the map's iteration order. An empty map throws
    * NoSuchElementException.
    */
   public static final Map firstEntryAsMap(Map map) {
      Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
      Map result = Collections.singletonMap(entry.getKey(), entry.getValue());
      Intrinsics.checkNotNullExpressionValue(result, "with(entries.iterator().\u2026ingletonMap(key, value) }");
      return result;
   }

   /**
    * Returns index when 0 <= index < size. A negative index, or one at or past size, throws
    * IndexOutOfBoundsException with a message naming description, for example (5, 3, "index")
    * gives "index (5) must be less than size (3)". A non-negative index with a negative size
    * throws IllegalArgumentException instead.
    */
   public static int checkElementIndex(int index, int size, String description) {
      if(index >= 0 && index < size) {
         return index;
      }

      String message;
      if(index >= 0) {
         if(size < 0) {
            throw new IllegalArgumentException(a4.f.a("negative size: ", size));
         }
         message = Strings.lenientFormat("%s (%s) must be less than size (%s)", description, index, size);
      } else {
         message = Strings.lenientFormat("%s (%s) must not be negative", description, index);
      }

      throw new IndexOutOfBoundsException(message);
   }

   /**
    * Maps a 4-bit code to a size. Code 1 gives 192. Codes 2 to 5 give 576, 1152, 2304 and 4608.
    * Code 6 reads q() and code 7 reads t() from data, adding 1. Codes 8 to 15 give 256 up to
    * 32768. Any other code, such as 0, gives -1.
    */
   public static int getSizeForCase(dg1 data, int code) {
      switch(code) {
      case 1:
         return 192;
      case 2:
      case 3:
      case 4:
      case 5:
         return 576 << code - 2;
      case 6:
         return data.q() + 1;
      case 7:
         return data.t() + 1;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
         return 256 << code - 8;
      default:
         return -1;
      }
   }

   /**
    * With replaceFile, an existing non-directory at the path is deleted first; then missing
    * directories are created. The results of delete and mkdirs are not checked, and the same File
    * is returned either way.
    */
   public static File ensureDirectory(@NonNull File file, boolean replaceFile) {
      if(replaceFile && file.exists()) {
         boolean isFile = file.isDirectory() ^ true;
         if(isFile) {
            file.delete();
         }
      }

      boolean exists = file.exists();
      if(!exists) {
         file.mkdirs();
      }

      return file;
   }

   /**
    * Lists activities that handle a VIEW intent for a sample http URL and keeps those whose
    * package also resolves the CustomTabsService action. It returns none, the single one, or,
    * among several, the default browser if listed and no specialized handler exists. Failing that,
    * it returns the first of the four Chrome package names found in the order checked, otherwise
    * null.
    */
   public static String getPreferredPackage(Context context) {
      String cached = cachedPackageName;
      if(cached != null) {
         return cached;
      }

      PackageManager packageManager = context.getPackageManager();
      Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
      ResolveInfo defaultInfo = packageManager.resolveActivity(activityIntent, 0);
      String defaultPackage;
      if(defaultInfo != null) {
         defaultPackage = defaultInfo.activityInfo.packageName;
      } else {
         defaultPackage = null;
      }

      List<ResolveInfo> resolved = packageManager.queryIntentActivities(activityIntent, 0);
      ArrayList packages = new ArrayList();
      Iterator<ResolveInfo> iterator = resolved.iterator();

      while(iterator.hasNext()) {
         ResolveInfo info = iterator.next();
         Intent serviceIntent = new Intent();
         serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
         serviceIntent.setPackage(info.activityInfo.packageName);
         if(packageManager.resolveService(serviceIntent, 0) != null) {
            packages.add(info.activityInfo.packageName);
         }
      }

      if(packages.isEmpty()) {
         cachedPackageName = null;
      } else if(packages.size() == 1) {
         cachedPackageName = (String) packages.get(0);
      } else {
         if(!TextUtils.isEmpty(defaultPackage)) {
            // The default browser is only preferred when no app has a specialized handler for the URL
            boolean hasSpecializedHandler = false;
            try {
               // Flag 64 is PackageManager.GET_RESOLVED_FILTER, which fills handler.filter so its
               // data authorities and paths can be inspected.
               List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(activityIntent, 64);
               if(handlers != null && handlers.size() != 0) {
                  for(ResolveInfo handler : handlers) {
                     IntentFilter filter = handler.filter;
                     // A handler whose filter names both a data authority and a data path counts
                     // as specialized.
                     if(filter != null && filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0 && handler.activityInfo != null) {
                        hasSpecializedHandler = true;
                        break;
                     }
                  }
               }
            } catch (RuntimeException e) {
               // On failure the flag stays false, so the default browser can still be chosen.
               Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
            }

            if(!hasSpecializedHandler && packages.contains(defaultPackage)) {
               cachedPackageName = defaultPackage;
               return cachedPackageName;
            }
         }

         if(packages.contains("com.android.chrome")) {
            cachedPackageName = "com.android.chrome";
         } else if(packages.contains("com.chrome.beta")) {
            cachedPackageName = "com.chrome.beta";
         } else if(packages.contains("com.chrome.dev")) {
            cachedPackageName = "com.chrome.dev";
         } else if(packages.contains("com.google.android.apps.chrome")) {
            cachedPackageName = "com.google.android.apps.chrome";
         }
      }

      return cachedPackageName;
   }

   /**
    * String.valueOf lets a null second appear as "null", while first must be non-null. For
    * example, ("a", "b") gives "a:b".
    */
   public static String joinWithColon(String first, String second) {
      int secondLength = String.valueOf(second).length();
      return new StringBuilder(first.length() + 1 + secondLength).append(first).append(":").append(second).toString();
   }

   /**
    * Moves packet to position and reads a clock value. It needs j() of at least 5, bit 8388608 of
    * the header clear, the 13-bit field at bit 8 equal to pid and bit 32 set. The first q() must
    * be at least 7 with j() also at least 7, and the second q() must have bit 16 set. Every
    * rejection returns Long.MIN_VALUE + 1.
    */
   public static long readTimestamp(dg1 packet, int position, int pid) {
      packet.g(position);
      if(packet.j() < 5) {
         return -9223372036854775807L;
      } else {
         int header = packet.l();
         if((header & 8388608) != 0) {
            return -9223372036854775807L;
         } else if(((header >> 8) & 8191) != pid) {
            return -9223372036854775807L;
         } else if((header & 32) != 0 && packet.q() >= 7 && packet.j() >= 7) {
            if((packet.q() & 16) != 16) {
               return -9223372036854775807L;
            } else {
               // 33-bit clock value spread over the next bytes
               byte[] bytes = new byte[6];
               // Copies 6 bytes straight from the backing array and advances b past them.
               System.arraycopy(packet.a, packet.b, bytes, 0, 6);
               packet.b += 6;
               long byte0 = (long)bytes[0];
               long byte1 = (long)bytes[1];
               long byte2 = (long)bytes[2];
               long byte3 = (long)bytes[3];
               long lowBit = ((long)bytes[4] & 255L) >> 7;
               long byte3Unsigned = byte3 & 255L;
               // byte3Unsigned + byte3Unsigned shifts byte 3 left by one, and lowBit is the top
               // bit of byte 4, giving 8+8+8+8+1 = 33 bits. For example, bytes 00 00 00 01 80 give
               // 2 + 1 = 3.
               return (byte0 & 255L) << 25 | (byte1 & 255L) << 17 | (byte2 & 255L) << 9 | byte3Unsigned + byte3Unsigned | lowBit;
            }
         } else {
            return -9223372036854775807L;
         }
      }
   }

   /**
    * Null when either name is empty or null. Otherwise the subdirectory is created under parent
    * first; the returned file itself is not created.
    */
   public static File resolveFile(String directoryName, String fileName, @NonNull File parent) {
      return !TextUtils.isEmpty(directoryName) && !TextUtils.isEmpty(fileName)?new File(ensureSubdirectory(directoryName, parent), fileName):null;
   }

   /**
    * For example, ("a", "b", "c") gives "a:b:c". A null second or third appears as "null".
    */
   public static String joinKey(String first, String second, String third) {
      int secondLength = String.valueOf(second).length();
      int thirdLength = String.valueOf(third).length();
      return new StringBuilder(first.length() + 2 + secondLength + thirdLength).append(first).append(":").append(second).append(":")
            .append(third).toString();
   }

   /**
    * An empty or null name gives null without touching the disk.
    */
   public static File ensureSubdirectory(String name, @NonNull File parent) {
      File directory;
      if(TextUtils.isEmpty(name)) {
         directory = null;
      } else {
         directory = new File(parent, name);
         ensureDirectory(directory, false);
      }

      return directory;
   }

   /**
    * Accepts 0 <= start <= end <= size. The message blames start if it lies outside [0, size],
    * else end if it does, else reports end before start. For example, (2, 1, 5) gives "end index
    * (1) must not be less than start index (2)".
    */
   public static void checkRange(int start, int end, int size) {
      if(start < 0 || end < start || end > size) {
         throw new IndexOutOfBoundsException(start >= 0 && start <= size?(end >= 0 && end <= size?Strings.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)):outOfBoundsMessage(end, size, "end index")):outOfBoundsMessage(start, size, "start index"));
      }
   }

   /**
    * Checks that data at its current position holds a frame header consistent with metadata and
    * syncCode. It reads the header word, the number stored into holder.a, any extra block size and
    * sample rate values, then a CRC byte. Any mismatch returns false, and data.b is not moved back
    * to start.
    */
   public static boolean parseFrameHeader(dg1 data, h0 metadata, int syncCode, f0_2 holder) {
      int start = data.b;
      long header = data.x();
      long sync = header >>> 16;
      if(sync != (long)syncCode) {
         return false;
      }

      // The low bit of the sync field tells readLongValue whether its number is multiplied by
      // metadata.b.
      boolean isBlocking = (sync & 1L) == 1L;
      long blockSizeBits = header >> 12;
      long sampleRateBits = header >> 8;
      long sampleSizeBits = header >> 1;
      long reservedBit = header & 1L;
      int channelAssignment = (int)((header >> 4) & 15L);
      // Codes 0 to 7 must equal metadata.g - 1. Codes 8 to 10 require metadata.g of 2. Codes above
      // 10 are rejected.
      if(channelAssignment <= 7) {
         if(channelAssignment != metadata.g - 1) {
            return false;
         }
      } else if(channelAssignment > 10 || metadata.g != 2) {
         return false;
      }

      int sampleSize = (int)(sampleSizeBits & 7L);
      // A sample size code of 0 is accepted without comparison.
      if(sampleSize != 0 && sampleSize != metadata.i) {
         return false;
      }

      if(reservedBit == 1L) {
         return false;
      }

      // The number, block size and sample rate extras are read in this order because each read
      // moves data forward; reordering would read the wrong values.
      if(!readLongValue(data, metadata, isBlocking, holder)) {
         return false;
      }

      int blockSize = getSizeForCase(data, (int)(blockSizeBits & 15L));
      if(blockSize == -1) {
         return false;
      }

      if(blockSize > metadata.b) {
         return false;
      }

      int sampleRate = metadata.e;
      int sampleRateCode = (int)(sampleRateBits & 15L);
      // Code 0 skips the check. Codes 1 to 11 must equal metadata.f. Code 12 reads q() times 1000.
      // Code 13 reads t() as is, and code 14 reads t() times 10, so 4410 matches 44100. Code 15 is
      // rejected.
      if(sampleRateCode != 0) {
         if(sampleRateCode <= 11) {
            if(sampleRateCode != metadata.f) {
               return false;
            }
         } else if(sampleRateCode == 12) {
            if(data.q() * 1000 != sampleRate) {
               return false;
            }
         } else {
            if(sampleRateCode > 14) {
               return false;
            }

            int value = data.t();
            if((sampleRateCode == 14 ? value * 10 : value) != sampleRate) {
               return false;
            }
         }
      }

      // The header ends with a CRC-8 over all preceding header bytes
      int expectedCrc = data.q();
      // The CRC byte has just been read, so end points at it, and the loop covers every header
      // byte from start up to but not including it.
      int end = data.b - 1;
      byte[] bytes = data.a;
      int crc = 0;
      for(; start < end; ++start) {
         // Table-driven CRC-8: each byte, masked to 0 to 255, is XORed with the running value to
         // index tk1.l.
         crc = tk1.l[crc ^ bytes[start] & 0xff];
      }

      return expectedCrc == crc;
   }

   /**
    * Builds rather than throws the message for an index outside [0, size]. A non-negative index
    * with a negative size throws IllegalArgumentException.
    */
   public static String outOfBoundsMessage(int index, int size, String description) {
      if(index < 0) {
         return Strings.lenientFormat("%s (%s) must not be negative", description, index);
      }

      if(size < 0) {
         throw new IllegalArgumentException(a4.f.a("negative size: ", size));
      }

      return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size);
   }

   /**
    * A missing file counts as success. Children are deleted depth-first before their parent, and
    * true means the file and every child were removed.
    */
   public static boolean deleteRecursively(@NonNull File file) {
      if(!file.exists()) {
         return true;
      } else {
         File[] children = file.listFiles();
         boolean success;
         if(children != null) {
            success = true;

            for(int index = 0; index < children.length; ++index) {
               File child = children[index];
               // The recursive call comes before success in the expression, so an earlier failure
               // never stops later children from being deleted.
               success = child != null && deleteRecursively(child) && success;
            }
         } else {
            success = true;
         }

         return file.delete() && success;
      }
   }

   /**
    * A NumberFormatException from z() means the number is unreadable, and false is returned. When
    * not blocking, the value is multiplied by metadata.b, so 3 with b = 4096 stores 12288.
    */
   public static boolean readLongValue(dg1 data, h0 metadata, boolean isBlocking, f0_2 holder) {
      long value;
      try {
         value = data.z();
      } catch (NumberFormatException e) {
         return false;
      }

      if(!isBlocking) {
         value *= (long)metadata.b;
      }

      holder.a = value;
      return true;
   }

   /**
    * Casts the value to oj0 and calls t(); any other type throws ClassCastException.
    */
   @Override
   public void e(Object value) {
      ((oj0)value).t();
   }

   /**
    * Sizes a hash table for size entries at a 0.75 load factor. Sizes below 3 get +1, so 2 becomes
    * 3, and 12 becomes 12 / 0.75 + 1 = 17. From 2^30 up the result is Integer.MAX_VALUE. Negative
    * sizes are also incremented.
    */
   public static int computeInitialCapacity(int size) {
      if(size < 3) {
         ++size;
      } else if(size < 1073741824) {
         size = (int)((float)size / 0.75F + 1.0F);
      } else {
         size = 2147483647;
      }

      return size;
   }

   /**
    * Same as computeInitialCapacity, except negative sizes come back unchanged.
    */
   public static final int computeHashCapacity(int size) {
      if(size >= 0) {
         if(size < 3) {
            ++size;
         } else if(size < 1073741824) {
            size = (int)((float)size / 0.75F + 1.0F);
         } else {
            size = Integer.MAX_VALUE;
         }
      }

      return size;
   }

   /**
    * Codes 1 to 8 each have a name. Any other code, including 0, falls back to the name used for
    * 1.
    */
   public static String getErrorName(int code) {
      String name;
      switch(code) {
      case 1:
         name = "WRONG_EXP_SETUP";
         break;
      case 2:
         name = "CONTEXT_NOT_AN_ACTIVITY";
         break;
      case 3:
         name = "CONTEXT_NULL";
         break;
      case 4:
         name = "CCT_NOT_SUPPORTED";
         break;
      case 5:
         name = "CCT_READY_TO_OPEN";
         break;
      case 6:
         name = "ACTIVITY_NOT_FOUND";
         break;
      case 7:
         name = "EMPTY_URL";
         break;
      case 8:
         name = "UNKNOWN";
         break;
      default:
         name = "WRONG_EXP_SETUP";
      }

      return name;
   }

   static {
      // Created once at class load. INSTANCE, PARSER, WRITER and READER are four distinct objects
      // with no instance state of their own.
      FIRST_FACTORY = new sb0(0);
      SECOND_FACTORY = new qb0(1);
      INSTANCE = new CustomTabsUtils();
      LOCK = new kt0(1);
      PARSER = new CustomTabsUtils();
      WRITER = new CustomTabsUtils();
      READER = new CustomTabsUtils();
   }
}
