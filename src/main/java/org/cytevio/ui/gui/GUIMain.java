package org.cytevio.ui.gui;

import java.awt.Component;
import java.awt.Toolkit;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.cytevio.ui.UIConstants;

/**
 * This is class that initiates the GUI for the data source configuration.
 * 
 */
public class GUIMain implements UIConstants{
    private JFrame frame;
    
	/**
	 * This method sets the Swing look and feel for this
	 * application and displays the first window that
	 * user first see. 
	 * 
	 * @param args Represents command line arguments.
	 * @throws SQLException 
	 */
	public void start(String args[]) throws SQLException {
		try {
			// If the system look and feel cannot be set, startup continues with the default one.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception e) {
			// the default look and feel is kept
		}
		frame = new JFrame();
		frame.setTitle("Cytevio JDBC DSN Configuration");
		frame.setSize(450,240);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.getContentPane().add(new DataSourcePanel());
		
		// Centering uses the current size, so it has to come after setSize. Centering at 0x0 would
		// place the corner, not the frame, at the middle.
		setComponentToCenter(frame);
		frame.setVisible(true);
	}
	
	/**
	 * Method to set the specified component to the center of screen.
	 * 
	 * @param component Component which needs to be positioned
	 *  at the center of screen.
	 */
	public static void setComponentToCenter(Component component) {
		Toolkit tool = Toolkit.getDefaultToolkit();
		int width    =  (int) tool.getScreenSize().getWidth();
		int height    =  (int) tool.getScreenSize().getHeight();
		// On a 1920x1080 screen a 450x240 frame gets x = 960 - 225 = 735 and y = 540 - 120 = 420.
		int x = (int) (width/2 - component.getSize().getWidth()/2);
		int y = (int) (height/2 - component.getSize().getHeight()/2);
		component.setLocation(x,y);
	}
}
