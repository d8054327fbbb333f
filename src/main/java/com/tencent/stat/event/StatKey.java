/*
 * Value key made of a name, an optional tag array and optional Properties. Equality, hashing and
 * the string form are all built from these three parts. Tags compare element by element in order,
 * and the hash XORs the parts' hashes, skipping any null part.
 */
package com.tencent.stat.event;

import java.util.Arrays;
import java.util.Properties;

public class StatKey
{
   String name;
   String tags[];
   Properties properties;

   public StatKey()
   {
      this.properties = null;
   }

   public StatKey( String name, String tags[], Properties properties)
   {
      this.name = name;
      this.tags = tags;
      this.properties = properties;
   }

   public boolean equals( Object o)
   {
      if( this == o)
         return true;
      if( !( o instanceof StatKey))
         return false;

      StatKey tmpObj = ( StatKey)o;
      // Arrays.equals is order-sensitive, so tags {"a","b"} and {"b","a"} make different keys,
      // while two null tag arrays count as equal.
      boolean b = this.name.equals( tmpObj.name) && Arrays.equals( this.tags, tmpObj.tags);
      // Null properties equal only null properties. Non-null properties use Properties.equals,
      // which compares the entries.
      if( this.properties != null)
         return b && this.properties.equals( tmpObj.properties);
      else
      {
         return b && tmpObj.properties == null;
      }
   }

   public int hashCode()
   {
      int code = 0;
      // Null parts contribute nothing to the hash, so name "a" with null tags and null properties
      // hashes to "a".hashCode(), matching equals, which treats two null parts as equal.
      code = this.name != null ? this.name.hashCode() : 0;
      code = this.tags != null ? code ^ Arrays.hashCode( this.tags) : code;
      return this.properties != null ? code ^ this.properties.hashCode() : code;
   }

   public String toString()
   {
      String key = this.name;

      String tagstr = "";
      // Tags are joined with commas inside brackets and appended with no separator, followed by
      // the properties' toString if present. For example, name "load" with tags {"x","y"} gives
      // "load[x,y]".
      if( this.tags != null)
      {
         tagstr = this.tags[0];
         for( int i = 1; i < this.tags.length; i++)
         {
            tagstr = tagstr + "," + this.tags[i];
         }
         tagstr = "[" + tagstr + "]";
      }
      key = key + tagstr;
      key = this.properties != null ? key + this.properties.toString() : key;
      return key;
   }
}
