package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u;

final class b_2 extends u {

   private static final String[] z;


   @Override
   public final void a(a_2 reader) {
      if(reader instanceof h) {
         ((h) reader).o();
      } else {
         int peeked = reader.i;
         if(peeked == 0) {
            peeked = a_2.access$5600(reader);
         }

         if(peeked == 13) {
            reader.i = 9;
         } else if(peeked == 12) {
            reader.i = 8;
         } else {
            if(peeked != 14) {
               throw new IllegalStateException(new StringBuilder(z[3]).append(reader.f()).append(z[0])
                     .append(a_2.access$6400(reader)).append(z[2]).append(reader.u()).append(z[1])
                     .append(reader.q()).toString());
            }

            reader.i = 10;
         }

      }
   }

   static {
      String[] encoded = new String[]{"", "", "", ""};
      String[] decoded = new String[4];

      for(int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         int length = chars.length;
         int index = 0;

         do {
            int key;
            switch(index % 5) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 87;
               break;
            case 2:
               key = 32;
               break;
            case 3:
               key = 97;
               break;
            default:
               key = 89;
            }

            chars[index] = (char)(key ^ chars[index]);
            index++;
         } while(length > index);

         decoded[n] = (new String(chars)).intern();
      }

      z = decoded;
   }
}
