package org.cytevio.ui.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import org.cytevio.Driver;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.ui.UIConstants;

/**
 * This is main class that is responsible for showing all the required dialogs
 * while the UI components are being used.
 * 
 */
public class Dialogs implements UIConstants {
	/**
	 * One dialog instance, built once in the static block, is shared by every add and edit.
	 * getDatasource() returns whatever the most recent showing left in it.
	 */
	private static DsnDialog datasourceDialog;
	private static JOptionPane pane;
	/**
	 * Taken from a default label so the text areas below match the label font of the current look
	 * and feel.
	 */
	private static final Font LABEL_FONT = new JLabel().getFont();
	
	static {
		datasourceDialog = new DsnDialog();
		datasourceDialog.setTitle("Data Source Configuration");
		GUIMain.setComponentToCenter(datasourceDialog);
		pane = new JOptionPane();
	}
	
	/**
	 * Method to display success dialog box with the given message.
	 * This message will be displayed on top of the specified component.
	 * 
	 * @param message Message to be displayed.
	 * @param component Component to which the dialog needs to be displayed.
	 */
	public static void showSuccessDialog(String message, Component component) {
		JOptionPane.showMessageDialog(component, message, "Success",
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Method to display success dialog box displaying success in connecting
	 * with Cytevio server, with the given message. This message will be displayed on
	 * top of the specified component.
	 * 
	 * @param message Message to be displayed.
	 * @param component Component to which the dialog needs to be displayed.
	 */
	public static void showConnectionSuccessDialog(String message, Component component) {
		StringBuffer msg = new StringBuffer();
		msg.append("Connection Status : Success\n\n");
		msg.append(message);
		
		JTextArea area = new JTextArea(msg.toString());
		// Read-only and non-opaque, so the multi-line text looks like a plain label on the option
		// pane.
		area.setEditable(false);
		area.setOpaque(false);
		area.setFont(LABEL_FONT);
		JOptionPane.showMessageDialog(component, area, "Connection Status",
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 *  Method to display error dialog box displaying failure in connecting
	 * with Cytevio server, with the given message. This message will be
	 * displayed on top of the specified component.
	 * 
	 * @param e Exception occurred during the problem.
	 * @param message Message to be displayed.
	 * @param component Component to which the dialog needs to be displayed.
	 */
	public static void showConnectionFailureDialog(Exception e, String message, Component component) {
		StringBuffer msg = new StringBuffer();
		msg.append("Connection Status : Failure\n");
		msg.append("Reason : " + e.getMessage()+"\n\n");
		msg.append(message);
		
		JTextArea area = new JTextArea(msg.toString());
		area.setEditable(false);
		area.setOpaque(false);
		area.setFont(LABEL_FONT);
		JOptionPane.showMessageDialog(component, area, "Connection Status",
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Method to display the confirmation dialog box and it blocks until
	 * the user selects an option. This dialog allows user to select only
	 * from two options "Yes" and "No". If user selects "Yes" then method
	 * returns true else returns false. This dialog is displayed on top
	 * of the specified component.
	 * 
	 * @param message Message to be displayed in the dialog box.
	 * @param component Component to which the dialog needs to be displayed.
	 * @return true if user clicked "Yes" else false.
	 */
	public static boolean showConfirmDialog(String message, Component component) {
		int result = JOptionPane.showConfirmDialog(component, message, "Confirmation",
				JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		// Closing the window returns CLOSED_OPTION, which also counts as false.
		return result == JOptionPane.YES_OPTION;
	}
	
	/**
	 * Method to display an error dialog box with the specified message.
	 * 
	 * @param error Error message to be displayed.
	 * @param component Component to which the dialog needs to be displayed.
	 */
	public static void showErrorDialog(String error, Component component) {
		JOptionPane.showMessageDialog(component, error, "Error",
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Method to display the data source modification dialog with no data source details.
	 * This would be used while adding a new data source.
	 * 
	 * @return data source newly added
	 */
	public static NzDatasource showDatasourceDialog() {
		datasourceDialog.setVisible(true);
		// Read straight after showing; callers treat null as "nothing saved".
		return datasourceDialog.getDatasource();
	}
	
	/**
	 * Method to display the data source modification dialog with existing data source
	 * details filled in the dialog. This would be used while modifying the data
	 * source details.
	 * 
	 * @param source Data source whose details needs to be modified.
	 * @return data source modified
	 */
	public static NzDatasource showDatasourceDialog(NzDatasource source) {
		datasourceDialog.setVisible(source,true);
		return datasourceDialog.getDatasource();
	}
	
	/**
	 * Method to show Help message box with the driver version and the given help text.
	 * 
	 * @param help Help message to be displayed in the help message box.
	 * @param component Component to which this dialog needs to be displayed.
	 */
	public static void showHelpDialog(String help, Component component) {
		// The help dialog takes the caller's size. For a 430x210 panel the scroll pane is 422x140
		// and OK sits at x = 175, y = 150.
		int width = component.getWidth();
		int height = component.getHeight();
		JDialog dialog = pane.createDialog(component,"Help");
		dialog.setSize(width,height);
		// Drops the option pane's own content so only the text pane and OK button below are shown.
		dialog.getContentPane().removeAll();
		dialog.getContentPane().setLayout(null);
		dialog.setResizable(false);
		// Non-modal, so this method returns at once and the help window stays open beside the
		// panel.
		dialog.setModal(false);
		
		JTextPane textPane = new JTextPane();
		JScrollPane scrollPane = new JScrollPane(textPane);
		
		String text = Driver.getVersion()+
		"\n---------------------------------------------------------\n\n"+
		help;
		
		textPane.setText(text);
		// Keeps the view on the first line instead of the end of the inserted text.
		textPane.setCaretPosition(0);
		textPane.setEditable(false);
		
		scrollPane.getVerticalScrollBar().setValue(0);
		scrollPane.setBounds(0,0,width - 8,height - 70);
		dialog.getContentPane().add(scrollPane);
		
		JButton ok = new JButton("OK");
		ok.setMnemonic(KeyEvent.VK_O);
		ok.setBounds(width / 2 - 40,height - 60,80,20);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(ok);
		
		GUIMain.setComponentToCenter(dialog);
		dialog.setVisible(true);
	}
	
}
