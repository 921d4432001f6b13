package com.google.gson.jpush.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {

   final com.google.gson.jpush.a.f a;
   private final com.google.gson.jpush.j b;
   private final com.google.gson.jpush.a.s c;
   private static final String z;


   public q(com.google.gson.jpush.a.f constructors, com.google.gson.jpush.j namingPolicy, com.google.gson.jpush.a.s excluder) {
      this.a = constructors;
      this.b = namingPolicy;
      this.c = excluder;
   }

   static com.google.gson.jpush.al access$4300(q factory, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.b.a_2 fieldType) {
      com.google.gson.jpush.annotations.b_2 annotation = field.getAnnotation(com.google.gson.jpush.annotations.b_2.class);
      com.google.gson.jpush.al adapter;
      if(annotation != null) {
         adapter = g.a(factory.a, context, fieldType, annotation);
         if(adapter != null) {
            return adapter;
         }
      }

      adapter = context.a(fieldType);
      return adapter;
   }

   private boolean a(Field field, boolean serialize) {
      com.google.gson.jpush.a.s excluder = this.c;
      return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
   }

   private List<String> a(Field field) {
      com.google.gson.jpush.j namingPolicy = this.b;
      com.google.gson.jpush.annotations.c annotation = (com.google.gson.jpush.annotations.c)field.getAnnotation(com.google.gson.jpush.annotations.c.class);
      LinkedList<String> names = new LinkedList<String>();
      if(annotation == null) {
         names.add(namingPolicy.a(field));
      } else {
         names.add(annotation.a());
         String[] alternates = annotation.b();
         int count = alternates.length;

         for(int index = 0; index < count; ++index) {
            String alternate = alternates[index];
            names.add(alternate);
         }
      }

      return names;
   }

   private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a_2<?> typeToken, Class<?> rawType) {
      LinkedHashMap<String, t> result = new LinkedHashMap<String, t>();
      if(rawType.isInterface()) {
         return result;
      } else {
         Type declaredType = typeToken.b();

         while(rawType != Object.class) {
            Field[] fields = rawType.getDeclaredFields();
            int fieldCount = fields.length;

            for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
               Field field = fields[fieldIndex];
               boolean serialize = this.a(field, true);
               boolean deserialize = this.a(field, false);
               if(serialize || deserialize) {
                  field.setAccessible(true);
                  Type fieldType = com.google.gson.jpush.a.b_2.a(typeToken.b(), rawType, field.getGenericType());
                  List<String> names = this.a(field);
                  t previous = null;

                  for(int nameIndex = 0; nameIndex < names.size(); ++nameIndex) {
                     String name = names.get(nameIndex);
                     // only the first name is used for serialization
                     if(nameIndex != 0) {
                        serialize = false;
                     }

                     com.google.gson.jpush.b.a_2 fieldToken = com.google.gson.jpush.b.a_2.a(fieldType);
                     boolean primitive = com.google.gson.jpush.a.af.a((Type) fieldToken.a());
                     t replaced = result.put(name, new r(this, name, serialize, deserialize, context, field, fieldToken, primitive));
                     if(previous != null) {
                        replaced = previous;
                     }

                     previous = replaced;
                  }

                  if(previous != null) {
                     throw new IllegalArgumentException(declaredType + z + previous.g);
                  }
               }
            }

            typeToken = com.google.gson.jpush.b.a_2.a(com.google.gson.jpush.a.b_2.a(typeToken.b(), rawType, rawType.getGenericSuperclass()));
            rawType = typeToken.a();
         }

         return result;
      }
   }

   @Override
   public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a_2<T> typeToken) {
      Class<? super T> rawType = typeToken.a();
      s<T> adapter;
      if(!Object.class.isAssignableFrom(rawType)) {
         adapter = null;
      } else {
         com.google.gson.jpush.a.ae constructor = this.a.a(typeToken);
         adapter = new s<T>(constructor, this.a(context, typeToken, rawType), (byte)0);
      }

      return adapter;
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 76;
            break;
         case 1:
            key = 63;
            break;
         case 2:
            key = 91;
            break;
         case 3:
            key = 10;
            break;
         default:
            key = 5;
         }

         chars[index] = (char)(key ^ chars[index]);
         index++;
      } while(length > index);

      z = (new String(chars)).intern();
   }

}
