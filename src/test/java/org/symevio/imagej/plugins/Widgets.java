package org.symevio.imagej.plugins;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

/**
 * Test helper that finds a dialog's widgets as a user sees them: buttons by their text, other
 * widgets by their order in the dialog.
 */
final class Widgets
{
	private Widgets() {}
	
	/** All widgets of a type inside a container, in the order of the container tree. */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for( Component c : root.getComponents() ) {
			if( type.isInstance(c) ) {
				found.add(type.cast(c));
			}
			if( c instanceof Container ) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
	
	/** The first button, check box or radio button with the given text. */
	static AbstractButton button(Container root, String text) {
		for( AbstractButton b : all(root, AbstractButton.class) ) {
			if( text.equals(b.getText()) ) {
				return b;
			}
		}
		throw new AssertionError("No widget labelled " + text);
	}
	
	/** The first plain text field, not a spinner's. */
	static JTextField textField(Container root) {
		return all(root, JTextField.class).stream().filter(t -> t.getClass() == JTextField.class).findFirst().get();
	}
}
