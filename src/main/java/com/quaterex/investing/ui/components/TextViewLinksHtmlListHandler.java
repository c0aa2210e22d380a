package com.quaterex.investing.ui.components;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Custom ul, ol and li tag handler that renders list items as bullets or numbers.
 */

public class TextViewLinksHtmlListHandler implements Html.TagHandler{
  /**
   * The handler is called for both the opening and the closing tag, so first toggles to act only
   * on the opening one.
   */
  boolean first = true;
  String parent=null;
  /**
   * Numbering restarts at 1 whenever an ol tag opens.
   */
  int index=1;

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

    if(tag.equals("ul")) parent="ul";
    else if(tag.equals("ol")){
      parent="ol";
      if(opening) index=1;
    }
    if(tag.equals("li")){
      // An li before any ul or ol tag leaves parent null and throws NullPointerException.
      if(parent.equals("ul")){
        if(first){
          output.append("\n\t\u2022");
          first = false;
        }else{
          first = true;
        }
      }
      else{
        if(first){
          output.append("\n\t"+index+". ");
          first = false;
          index++;
        }else{
          first = true;
        }
      }
    }

  }

}
