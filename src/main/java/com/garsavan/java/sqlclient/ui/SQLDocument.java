package com.garsavan.java.sqlclient.ui;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class SQLDocument extends DefaultStyledDocument {
	String		newline = "\n";
	String[]	keywords = { "select", "from", "where", "and", "or", "create", "table", "index", "replace", "insert", "update" };

	Style	defaultStyle, keywordStyle, commentStyle;
	ArrayList	commentList = new ArrayList();
	
	public SQLDocument() {
		defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		keywordStyle = addStyle("keyword",defaultStyle);
		commentStyle = addStyle("comment",defaultStyle);
		
		StyleConstants.setForeground(keywordStyle,new Color(24,15,200));
		StyleConstants.setBold(keywordStyle,true);
		StyleConstants.setForeground(commentStyle,new Color(24,120,15));
	}

	private void dumpElementTree(Element element, int space) throws BadLocationException {
		for (int i = 0; i < space; ++i) System.out.print(" ");
		System.out.println(element.getName() + ": " + element.getElementCount() + " - " + element.getStartOffset() + "," + element.getEndOffset() + " = [" + getText(element.getStartOffset(),element.getEndOffset() - element.getStartOffset()) + "]");
		for (int i = 0; i < element.getElementCount(); ++i) dumpElementTree(element.getElement(i),space + 2);
	}
	
  public void insertString(int offset, String content, AttributeSet attribs) throws BadLocationException {
	  // This prints the whole element tree to standard output on every insert.
	  dumpElementTree(getDefaultRootElement(),0);
	  
	  // check if we're already in a comment block
	  boolean comment = isComment(offset);
	  
	  // split multi-character insertions (for example pastes or large text inserts) into single characters
	  if (content.length() > 1) {
		  for (int i = 0; i < content.length(); i++)
			  insertString(offset + i,content.charAt(i) + "",attribs);
		  
		  return;
	  }
	  
	  // determine syntax (for now only SQL!)
	  if (content.equals("*") && offset > 0 && getText(offset - 1,1).equals("/") && !comment) {
		  // determine placement of enclosing comment identifier
		  boolean found = false;
		  int i = 1;
		  comment = true;
		  
		  // insert/show comment character
		  super.insertString(offset,content,commentStyle);
		  
		  while ((offset + i) < super.getLength() && !found) {
			  if (getText(offset + i,1).equals("*") && getText(offset + i + 1,1).equals("/")) found = true;
			  i++;
		  }
		  
		  // show comment style over the comment and remember its range
		  setCharacterAttributes(offset - 1,i + 2,commentStyle,true);
		  // The range is held as Positions so it moves with later inserts and removals.
		  commentList.add(new TextFragment(createPosition(offset - 1),createPosition(offset - 1 + i + 2)));
	  } else if (content.equals("/") && offset > 0 && getText(offset - 1,1).equals("*") && comment) {
		  // mark that we're no longer in a comment: its remembered range ends after this character
		  comment = false;
		  
		  super.insertString(offset,content,commentStyle);
		  for (int i = 0; i < commentList.size(); i++) {
			  TextFragment	pos = (TextFragment)commentList.get(i);
			  
			  if (offset > pos.start.getOffset() && offset < pos.end.getOffset()) pos.end = createPosition(offset + 1);
		  }
	  } else if (comment) {
		  // we're in a comment! show and insert comment character
		  super.insertString(offset,content,commentStyle);
	  } else if (content.equals(" ") || content.equals(newline)) {
		  // was a space/newline character! parse previous token & set styles
		  super.insertString(offset,content,defaultStyle);
		  
		  int 	i = offset;
		  String c = "0";
		  
		  // attempt to locate start of previous token
		  while (i > 0 && !Character.isWhitespace(c.charAt(0))) {
			  --i;
			  c = getText(i,1);
		  }
		  // This steps past the whitespace that was found, also at offset 0. Otherwise the first
		  // character is kept as part of the token.
		  if (Character.isWhitespace(c.charAt(0))) i++;
		  c = getText(i,offset - i);
		  
		  // parse token
		  System.out.println("[" + c + "]");
		  // A keyword must match the whole token, ignoring case.
		  if (isKeyword(c)) setCharacterAttributes(i,offset - i,keywordStyle,true);
	  } else {
		  System.out.println("insert: " + content);
		  
		  super.insertString(offset,content,defaultStyle);
	  }
  }
  
  public void remove(int offset, int length) throws BadLocationException {
	  super.remove(offset,length);
  }
  
  private boolean isKeyword(String text) {
	  for (int i = 0; i < keywords.length; ++i) {
		  if (text.equalsIgnoreCase(keywords[i])) return true;
	  }
	  return false;
  }
  
  private boolean isComment(int offset) {
	  for (int i = 0; i < commentList.size(); i++) {
		  TextFragment	pos = (TextFragment)commentList.get(i);
	  
		  System.out.println(pos.start + ", " + pos.end);
		  
		  // Both comparisons are strict, so an offset exactly at a comment's start or end is not
		  // counted as inside it.
		  if (offset > pos.start.getOffset() && offset < pos.end.getOffset()) return true;
	  }
	  
	  return false;
  }
  
  private class TextFragment {
	  public Position	start;
	  public Position	end;
	  
	  public TextFragment(Position start, Position end) {
		  this.start = start;
		  this.end = end;
	  }
  }
}
