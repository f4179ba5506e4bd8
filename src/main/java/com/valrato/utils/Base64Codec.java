/*
 * Encodes bytes to standard Base64 text with '=' padding, and decodes such text back to a String,
 * using lookup tables filled once in the static block. decode first compacts out whitespace. It
 * then decodes every full quad of characters except the last in one loop, and handles the last
 * quad on its own, since only that quad may carry one or two '=' signs. encode walks the input in
 * 3-byte groups and writes a 1- or 2-byte tail as a final padded quad. Both methods return null
 * for null input, and decode also returns null for malformed text.
 */
package com.valrato.utils;

public final class Base64Codec {
   // Maps ASCII codes to their 6-bit values; -1 marks characters outside the alphabet.
   private static final byte[] decodeTable = new byte[128];
   /**
    * Indexed by 6-bit value, so encodeTable[19] is 'T'; for all 64 characters it is the inverse of
    * decodeTable.
    */
   private static final char[] encodeTable;

   static {
      // Marks every ASCII code invalid first, so only the ranges set below decode.
      for(int index = 0; index < 128; ++index) {
         decodeTable[index] = -1;
      }

      // ASCII 'A' to 'Z' (65 to 90) map to 0 to 25; 'a' to 'z' follow with 26 to 51, and the
      // digits with 52 to 61.
      for(int upper = 90; upper >= 65; --upper) {
         decodeTable[upper] = (byte)(upper - 65);
      }

      for(int lower = 122; lower >= 97; --lower) {
         decodeTable[lower] = (byte)(lower - 97 + 26);
      }

      for(int digit = 57; digit >= 48; --digit) {
         decodeTable[digit] = (byte)(digit - 48 + 52);
      }

      // '+' (43) and '/' (47) take the last two values, 62 and 63. '=' stays -1, so isBase64Char
      // rejects padding.
      decodeTable[43] = 62;
      decodeTable[47] = 63;
      encodeTable = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};
   }

   // Compacts the array in place without whitespace and returns the new length.
   private static int stripWhitespace(char[] chars) {
      // A null array counts as zero kept characters.
      if(chars == null) {
         return 0;
      } else {
         int kept = 0;
         int index = 0;

         // Copies each kept character down to the next free slot. Slots from the returned length
         // onward hold stale characters, so the caller must ignore them.
         for(int length = chars.length; index < length; ++index) {
            if(!isWhitespace(chars[index])) {
               chars[kept] = chars[index];
               ++kept;
            }
         }

         return kept;
      }
   }

   /**
    * Returns null for any of these: null input, a stripped length that is not a multiple of four,
    * a character outside the alphabet, misplaced padding, or nonzero bits under the padding. Input
    * made only of whitespace returns an empty string. Bytes become a String through the platform
    * default charset.
    */
   public static String decode(String input) {
      if(input == null) {
         return null;
      } else {
         // Works on a copy, so stripping whitespace in place leaves the input String untouched.
         char[] chars = input.toCharArray();
         int length = stripWhitespace(chars);
         // Example: "TWE=\n" strips to 4 characters and passes, while "TWE" has 3 and returns
         // null.
         if(length % 4 != 0) {
            return null;
         } else {
            int quadCount = length / 4;
            if(quadCount == 0) {
               return "";
            } else {
               // Sized at three bytes per quad; when the last quad is padded, a shorter array is
               // copied out at the end.
               byte[] decoded = new byte[quadCount * 3];
               int pos = 0;
               int quad = 0;
               int outPos = 0;

               char ch4;
               // Stops one quad early, so the last quad is handled below; an '=' inside this loop
               // fails isBase64Char and returns null.
               while(quad < quadCount - 1) {
                  int pos1 = pos + 1;
                  char ch1 = chars[pos];
                  if(!isBase64Char(ch1)) {
                     return null;
                  }

                  int pos2 = pos1 + 1;
                  char ch2 = chars[pos1];
                  if(!isBase64Char(ch2)) {
                     return null;
                  }

                  int pos3 = pos2 + 1;
                  char ch3 = chars[pos2];
                  if(!isBase64Char(ch3)) {
                     return null;
                  }

                  pos = pos3 + 1;
                  ch4 = chars[pos3];
                  if(!isBase64Char(ch4)) {
                     return null;
                  }

                  // isBase64Char has already bounded each char below 128, so these lookups stay
                  // inside the table.
                  byte value1 = decodeTable[ch1];
                  byte value2 = decodeTable[ch2];
                  byte value3 = decodeTable[ch3];
                  byte value4 = decodeTable[ch4];
                  int outPos1 = outPos + 1;
                  // Rebuilds 24 bits from four 6-bit values. Byte one is value1 plus the top 2
                  // bits of value2. Byte two is the low 4 bits of value2 plus the top 4 of value3.
                  // Byte three is the low 2 bits of value3 plus value4, and its byte cast drops
                  // the bits of value3 shifted past bit 7.
                  decoded[outPos] = (byte)(value1 << 2 | value2 >> 4);
                  int outPos2 = outPos1 + 1;
                  decoded[outPos1] = (byte)((value2 & 15) << 4 | 15 & value3 >> 2);
                  outPos = outPos2 + 1;
                  decoded[outPos2] = (byte)(value3 << 6 | value4);
                  ++quad;
               }

               // The last quad may carry '=' padding.
               int lastPos1 = pos + 1;
               char lastCh1 = chars[pos];
               if(!isBase64Char(lastCh1)) {
                  return null;
               } else {
                  int lastPos2 = lastPos1 + 1;
                  char lastCh2 = chars[lastPos1];
                  if(!isBase64Char(lastCh2)) {
                     return null;
                  } else {
                     byte lastValue1 = decodeTable[lastCh1];
                     byte lastValue2 = decodeTable[lastCh2];
                     char lastCh3 = chars[lastPos2];
                     char lastCh4 = chars[lastPos2 + 1];
                     // Four real characters means no padding, and the whole decoded array is used.
                     if(isBase64Char(lastCh3) && isBase64Char(lastCh4)) {
                        byte lastValue3 = decodeTable[lastCh3];
                        byte lastValue4 = decodeTable[lastCh4];
                        int outPos1 = outPos + 1;
                        decoded[outPos] = (byte)(lastValue1 << 2 | lastValue2 >> 4);
                        int outPos2 = outPos1 + 1;
                        decoded[outPos1] = (byte)((lastValue2 & 15) << 4 | 15 & lastValue3 >> 2);
                        decoded[outPos2] = (byte)(lastValue4 | lastValue3 << 6);
                        return new String(decoded);
                     } else if(isPadding(lastCh3) && isPadding(lastCh4)) {
                        if((lastValue2 & 15) != 0) {
                           return null;
                        } else {
                           // quad now equals quadCount - 1 and outPos equals quad * 3, so this
                           // keeps the full quads' bytes and adds one.
                           byte[] result = new byte[quad * 3 + 1];
                           System.arraycopy(decoded, 0, result, 0, quad * 3);
                           result[outPos] = (byte)(lastValue1 << 2 | lastValue2 >> 4);
                           return new String(result);
                        }
                     } else if(isBase64Char(lastCh3) && isPadding(lastCh4)) {
                        byte lastValue3 = decodeTable[lastCh3];
                        if((lastValue3 & 3) != 0) {
                           return null;
                        } else {
                           byte[] result = new byte[quad * 3 + 2];
                           System.arraycopy(decoded, 0, result, 0, quad * 3);
                           result[outPos] = (byte)(lastValue1 << 2 | lastValue2 >> 4);
                           int nextOutPos = outPos + 1;
                           result[nextOutPos] = (byte)(15 & lastValue3 >> 2 | (lastValue2 & 15) << 4);
                           return new String(result);
                        }
                     } else {
                        // Any other mix is rejected, such as '=' followed by a character, or
                        // padding in the second position.
                        return null;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns null for null input and an empty string for empty input. Otherwise it writes 4
    * characters per started 3-byte group, ending in one '=' for a 2-byte tail or two for a 1-byte
    * tail.
    */
   public static String encode(byte[] data) {
      if(data == null) {
         return null;
      } else {
         int bitCount = data.length * 8;
         if(bitCount == 0) {
            return "";
         } else {
            // bitCount is a multiple of 8, so remainderBits is only 0, 8 or 16, a tail of 0, 1 or
            // 2 bytes. Example: 4 bytes give 32 bits, which is one group with remainder 8, so out
            // holds 8 characters.
            int remainderBits = bitCount % 24;
            int groupCount = bitCount / 24;
            char[] out = new char[4 * (groupCount + (remainderBits != 0?1:0))];
            int group = 0;
            int inPos = 0;
            int outPos = 0;

            // Each pass encodes one full group; once all groups are done, the tail is written and
            // the result is returned from inside the loop.
            while(true) {
               if(group >= groupCount) {
                  if(remainderBits == 8) {
                     byte first = data[inPos];
                     byte firstLow = (byte)(first & 3);
                     byte firstHigh;
                     // Java bytes are signed and >> sign-extends, so for a negative byte the
                     // copied sign bits are cleared with XOR. For example, 0xFF >> 2 is -1, and -1
                     // ^ 192 cast to byte is 63, the same result as an unsigned shift. This keeps
                     // every table index in 0 to 63.
                     if((first & -128) == 0) {
                        firstHigh = (byte)(first >> 2);
                     } else {
                        firstHigh = (byte)(first >> 2 ^ 192);
                     }

                     int outPos1 = outPos + 1;
                     out[outPos] = encodeTable[firstHigh];
                     int outPos2 = outPos1 + 1;
                     // Only the low 2 bits of the byte remain, shifted to the top of the second
                     // sextet. Example: byte 77 gives 19 and 1<<4 = 16, so the output is "TQ==".
                     out[outPos1] = encodeTable[firstLow << 4];
                     // 61 is the code of '=', the same sign isPadding checks for.
                     out[outPos2] = 61;
                     out[outPos2 + 1] = 61;
                  } else if(remainderBits == 16) {
                     byte first = data[inPos];
                     int secondPos = inPos + 1;
                     byte second = data[secondPos];
                     byte secondLow = (byte)(second & 15);
                     byte firstLow = (byte)(first & 3);
                     byte firstHigh;
                     if((first & -128) == 0) {
                        firstHigh = (byte)(first >> 2);
                     } else {
                        firstHigh = (byte)(first >> 2 ^ 192);
                     }

                     byte secondHigh;
                     if((second & -128) == 0) {
                        secondHigh = (byte)(second >> 4);
                     } else {
                        // XOR 240 clears the four sign-extended bits above the top nibble, leaving
                        // 0 to 15.
                        secondHigh = (byte)(second >> 4 ^ 240);
                     }

                     int outPos1 = outPos + 1;
                     out[outPos] = encodeTable[firstHigh];
                     int outPos2 = outPos1 + 1;
                     out[outPos1] = encodeTable[firstLow << 4 | secondHigh];
                     // The low 4 bits of the second byte fill the top of the third sextet, and its
                     // bottom 2 bits stay zero, matching the check decode makes.
                     out[outPos2] = encodeTable[secondLow << 2];
                     out[outPos2 + 1] = 61;
                  }

                  return new String(out);
               }

               int inPos1 = inPos + 1;
               byte first = data[inPos];
               int inPos2 = inPos1 + 1;
               byte second = data[inPos1];
               inPos = inPos2 + 1;
               byte third = data[inPos2];
               byte secondLow = (byte)(second & 15);
               byte firstLow = (byte)(first & 3);
               byte firstHigh;
               if((first & -128) == 0) {
                  firstHigh = (byte)(first >> 2);
               } else {
                  firstHigh = (byte)(first >> 2 ^ 192);
               }

               byte secondHigh;
               if((second & -128) == 0) {
                  secondHigh = (byte)(second >> 4);
               } else {
                  secondHigh = (byte)(second >> 4 ^ 240);
               }

               byte thirdHigh;
               if((third & -128) == 0) {
                  thirdHigh = (byte)(third >> 6);
               } else {
                  // XOR 252 leaves only the top two bits of the third byte, a value from 0 to 3.
                  thirdHigh = (byte)(third >> 6 ^ 252);
               }

               int outPos1 = outPos + 1;
               out[outPos] = encodeTable[firstHigh];
               int outPos2 = outPos1 + 1;
               out[outPos1] = encodeTable[firstLow << 4 | secondHigh];
               int outPos3 = outPos2 + 1;
               out[outPos2] = encodeTable[secondLow << 2 | thirdHigh];
               // The low 6 bits of the third byte form the fourth sextet directly, so no sign
               // handling is needed.
               out[outPos3] = encodeTable[third & 63];
               ++group;
               outPos = outPos3 + 1;
            }
         }
      }
   }

   private static boolean isBase64Char(char ch) {
      // The bound check runs first, so characters above ASCII never index the 128-entry table.
      return ch < 128 && decodeTable[ch] != -1;
   }

   private static boolean isPadding(char ch) {
      return ch == 61;
   }

   private static boolean isWhitespace(char ch) {
      // Only space, carriage return, line feed and tab count; any other whitespace makes decode
      // fail.
      return ch == 32 || ch == 13 || ch == 10 || ch == 9;
   }
}
