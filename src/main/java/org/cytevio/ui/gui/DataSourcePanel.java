/*
 * Shows the configured data sources in a read-only two-column table and lets the user add, edit or
 * remove them through buttons or a double-click. The inner table model holds the vector returned
 * by Driver.getDatasources() and rebuilds every row from it on refresh(), so each action first
 * changes that vector and then calls refresh(). Removal also goes through Driver and saves before
 * the vector is touched. Add and edit defer to the shared Dialogs data source dialog and only
 * refresh when it returns a non-null source.
 */
package org.cytevio.ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.cytevio.Driver;
import org.cytevio.datasource.NzDatasource;
import org.cytevio.ui.Main;
import org.cytevio.ui.UIConstants;

public class DataSourcePanel extends JPanel implements ActionListener,UIConstants,MouseListener {
    private JLabel dsnLabel;
    
    private JButton add;
    private JButton remove;
    private JButton edit;
    private JButton exit;
    private JButton help;
    private JScrollPane tablePane;
    private JTable table;
    private TableModel model;
    private JTableHeader header;
    
    public DataSourcePanel() {
        init();
    }
    
    public void init() {
        // A null layout means every child is placed only by the explicit bounds in setBounds(),
        // sized to fit the 450 by 240 frame built in GUIMain.
        setLayout(null);
        
        dsnLabel = new JLabel("List of Data Sources");
        model = new TableModel();
        table = new JTable(model);
        header = table.getTableHeader();
        header.setResizingAllowed(true);
        tablePane = new JScrollPane(table);
        
        add = createButton("Add",KeyEvent.VK_A,"Displays a dialog box to add a new data source.");
        remove = createButton("Remove",KeyEvent.VK_R,"Displays a dialog box to remove the selected data source.");
        edit = createButton("Edit",KeyEvent.VK_E,"Displays a dialog box to modify the selected data source.");
        exit = createButton("Exit",KeyEvent.VK_X,"Closes the window.");
        help = createButton("Help",KeyEvent.VK_H,"Displays Help dialog.");
        
        addListeners();
        // setBounds() must run after the table and scroll pane exist, because it reads the scroll
        // pane's width to size the columns.
        setBounds();
        addComponents();
    }
    
    private void addListeners() {
        add.addActionListener(this);
        remove.addActionListener(this);
        edit.addActionListener(this);
        exit.addActionListener(this);
        help.addActionListener(this);
        table.addMouseListener(this);
    }
    
    private void addComponents() {
        add(dsnLabel);
        add(tablePane);
        add(add);
        add(edit);
        add(remove);
        add(exit);
        add(help);
    }
    
    private void setBounds() {
        dsnLabel.setBounds(20,5,225,20);
        tablePane.setBounds(20,30,300,150);
        
        add.setBounds(340,30,80,20);
        edit.setBounds(340,60,80,20);
        remove.setBounds(340,90,80,20);
        help.setBounds(340,120,80,20);
        exit.setBounds(340,150,80,20);
        
        // The scroll pane's width is 300 from the line above, so the columns get 90 and 210
        // pixels. getColumn looks columns up by identifier, so these names must match the ones set
        // in TableModel.
        table.getColumn("Data Source").setPreferredWidth(tablePane.getWidth() * 30 / 100);
        table.getColumn("Description").setPreferredWidth(tablePane.getWidth() * 70 / 100);        
    }
    
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // The selection is resolved before dispatch. With no row selected getSelectedRow() gives
        // -1, which getDataSource turns into null, and edit and remove report that as an error. No
        // row sorter is installed, so the view row index is also the vector index.
        NzDatasource source = model.getDataSource(table.getSelectedRow());
        // A JButton's action command defaults to its label text, so each branch matches the button
        // that fired.
        if(action.equals(exit.getActionCommand())) {
            Main.exit();
        } else if(action.equals(help.getActionCommand())) {
            help();
        } else if(action.equals(add.getActionCommand())) {
            add();
        } else if(action.equalsIgnoreCase(edit.getActionCommand())) {
            edit(source);
        } else if(action.equalsIgnoreCase(remove.getActionCommand())) {
            remove(source);
        }
    }
    
    private void help() {
        Dialogs.showHelpDialog("Users can add, edit or remove data sources by using this panel. Data sources are stored in the file \"nzjdbc.ini\" which is located in the same directory where driver's jar file is located.\nList of all data sources present in the configuration file is displayed in left pane. \n\nFollowing are the steps to manage Data sources:\nAdd:\n1. Click \"Add\" button. A pop up dialog box will appear.\n2. Enter the properties for the new data source in the popped dialog box. \n3. Click \"Ok\" button to save the data source. \n4. Click \"Cancel\" button to discard the changes. \n\nRemove:\n1. Select data source name to be removed, from the list of data sources.\n2. Click \"Remove\" button to remove the selected data source. \n\n Edit:\n1. Select data source to be modified from the list of data sources. \n2. Click \"Edit\" button or double click on the data source name. A pop up dialog box will appear. \n3. The dialog box shows all the properties for the selected data source. \n4. Modify the properties for the data source. \n5. Click \"Ok\" button to save the changes. \n6. Click \"Cancel\" button to discard the changes.",
                this);
    }
    
    private void edit(NzDatasource source) {
        if(source == null) {
            Dialogs.showErrorDialog("Please select a data source to edit.",this);  
        } else {      
            // Rows are rebuilt and success shown only when the dialog returns a non-null source; a
            // null result leaves the table as it was.
            if(Dialogs.showDatasourceDialog(source) != null) {
                model.refresh();
                Dialogs.showSuccessDialog("Data source modified successfully.",this);
            }
        }
    }
    
    private void add() {
        NzDatasource datasource = Dialogs.showDatasourceDialog();
        if(datasource != null) {
            // The new source goes to the end of the vector, so after refresh() it appears as the
            // last row.
            model.datasources.add(datasource);
            model.refresh();
            Dialogs.showSuccessDialog("Data source added successfully.",this);
        }
    }
    
    private void remove(NzDatasource source) {
        if(source == null) {
            Dialogs.showErrorDialog("Please select a data source to remove.",this);
        } else {
            if(Dialogs.showConfirmDialog("Are you sure you want to delete ?",this)) {
                try {
                    // Driver removal and save come first. If either throws, the vector and table
                    // are left unchanged and only the exception message is shown.
                    Driver.removeDataSource(source);
                    Driver.save();
                    // Vector.remove(Object) drops the first element equal to the source.
                    model.datasources.remove(source);
                    model.refresh();
                    Dialogs.showSuccessDialog("Data source removed successfully.",this);
                } catch(Exception e) {
                    Dialogs.showErrorDialog(e.getMessage(),this);
                }
            }
        }
    }
    
    private class TableModel extends DefaultTableModel {
        /**
         * Row i of the table always shows element i of this vector after refresh().
         */
        private Vector<NzDatasource> datasources;
        
        public TableModel() {
            setColumnIdentifiers(new String[] {"Data Source","Description"});
            datasources = Driver.getDatasources();
            refresh();
        }
        
        /**
         * Out-of-range rows return null instead of throwing. For example, -1 from an empty
         * selection, or 3 with three sources, both give null.
         */
        public NzDatasource getDataSource(int row) {
            if(row >= 0 && row < datasources.size()) {
                return datasources.get(row);
            } else {
                return null;
            }
        }
        
        /**
         * All rows are removed and then re-added in vector order. For example, three sources yield
         * rows 0 to 2 holding their name and description.
         */
        public void refresh() {
            while(getRowCount() > 0) {
                removeRow(0);
            }
            int size = datasources.size();
            for(int i=0; i<size; i++) {
                NzDatasource source = datasources.get(i);
                addRow(new String[] {source.getName(),source.getDescription()});
            }
        }
        
        public void removeDatasource(int index) {
            datasources.remove(index);
        }
        
        /**
         * Returning false keeps cells from entering edit mode, so a double-click is handled by
         * mouseClicked as an edit request.
         */
        public boolean isCellEditable(int row,int column) {
            return false;
        }
    }
    
    private JButton createButton(String name,int mnemonic,String tooltip) {
        JButton button = new JButton(name);
        button.setToolTipText(tooltip);
        button.setMnemonic(mnemonic);
        return button;
    }
    
    public void mouseClicked(MouseEvent e) {
        // Only a double-click on the table opens the edit dialog for the selected row. With
        // nothing selected, the edit error dialog is shown.
        if(e.getClickCount() == 2 && e.getSource() == table) {
            edit(model.getDataSource(table.getSelectedRow()));
        }
    }
    
    /**
     * The remaining MouseListener methods are required by the interface and do nothing.
     */
    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {

    }
}
