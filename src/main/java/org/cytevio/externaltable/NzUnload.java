package org.cytevio.externaltable;

import java.io.File;
import java.sql.SQLException;

import org.cytevio.core.Encoding;
import org.cytevio.core.NzConstants;
import org.cytevio.sql.NzConnection;

/**
  *This class is used to read data from NPS and then write the data to disk based file
  
  */
  
public class NzUnload {
     
     private NzConnection con=null;
     
    
    //used to write data to disk based file
    private java.io.FileOutputStream stream=null;
    
    //file name
    private String fileName=null;
    
    //buffer size to receive the data from back-end
    private int bufSize=-1;
    
    //buffer for the data received from NPS
    private byte[] datablock=null;
    
    
    
    
    /**
	 *The constructor of this method ensures that for each connection we have a unload class
     *@param con DB connection for which we are going to perform the unload
	 */   
    
    public NzUnload(NzConnection con) {
      this.con=con;
    }
    
     
    /**
	 * This method sets up everything to write the input to disk-based file
	 */
    
    
    public void setUpUnload() throws SQLException {
   
    // Handshake order: client version and format (2 bytes each), buffer size (4), 16 unused bytes,
    // then a 2-byte length and the file name bytes. A reply of 0 confirms success.
    final String method = "setUpUnload";
    this.con.LOGGER.entry(this.getClass(), method);
    
    try {
         
         int  clientVersion,format;
   
         //Read the client version no from NPS
       
         clientVersion=con.receiveIntR(2);
         this.con.LOGGER.debug(this.getClass(), method, "CLIENT VERSION: "+ clientVersion);           
        
        //Read the format type from NPS,but not used
        
        format=con.receiveIntR(2);
        this.con.LOGGER.debug(this.getClass(), method, "FORMAT: "+ format);  
        
        //Read the buffer size from NPS
        bufSize=con.receiveIntR(4);
        this.con.LOGGER.debug(this.getClass(), method, "BUFFER SIZE: "+ bufSize);  
        
        // Incoming data frames must not exceed bufSize. unload() rejects larger ones.
        datablock=new byte[bufSize];
        
        
        //Unused-SidA (16 bytes)
        con.receiveIntR(16);
       
        // read in the filename and open file
	    int length=con.receiveIntR(2);
	    byte[] fileNameBytes=new byte[length];
	    con.receiveBytes(fileNameBytes,0,length);
	    fileName=Encoding.UNICODE.decode(fileNameBytes);
	     this.con.LOGGER.debug(this.getClass(), method, "FILE NAME: "+ fileName);
      
         
        try { 
             // false truncates any existing file.
             stream = new java.io.FileOutputStream(fileName,false);
        } 
        catch (Exception ex) {
           
           java.sql.SQLException etothrow=new java.sql.SQLException("Error occured while opening file."+ex.toString());
           this.con.LOGGER.fatal(this.getClass(), method, ex);
           throw etothrow;
        }     
    
       // reply with success
        con.sendInt(0, 4);
        con.flush();
   }
   catch (java.sql.SQLException ex) {
       // Any failure marks the connection CANCELLED and replies 1 to the server, then rethrows.
       int errNos=1;
       this.con.STATE=NzConnection.CANCELLED;
       con.sendInt(errNos, 4);
       con.flush();
       throw ex;
   }    
    
    this.con.LOGGER.exit(this.getClass(), method);
      
  }
     
    /**
	 * This method reads the data from NPS and writes the data to disk based
	 * file
	 * 
	 * @return void
	 */
    
    
    
    public void unload() throws java.sql.SQLException {
        
         final String method = "unload";
        this.con.LOGGER.entry(this.getClass(), method);
    
         int errNos,len;
         
         int status=-1,numBytes=-1;
         byte[] errorString=null,errorObject=null;
         boolean alldone=false;
         
         // Each frame starts with a 4-byte status. Only EXTAB_SOCK_DONE ends the loop normally.
         // The error and default branches always throw.
         while(!alldone) {
         status=con.receiveIntR(4);
         
         switch(status) {
         
         
         case NzConstants.EXTAB_SOCK_DATA:
             
             this.con.LOGGER.debug(this.getClass(), method, "EXTAB_SOCK_DATA");
             
             //get the number of bytes to read 
              
             numBytes=con.receiveIntR(4);
             // cleanupUnload always throws, so an oversized frame is never read into datablock.
             if (numBytes > bufSize) 
                    this.cleanupUnload("Number of bytes greater than block size.", true);
             
             //now read the data and write it to disk based file(in .dat file format)
             con.receiveBytes(datablock, 0, numBytes) ;
             
             
             try {
            	 stream.write(datablock,0,numBytes);
             }
             catch(java.io.IOException ex) {
                 // If the write fails, the partial file is removed and the query is cancelled.
                 this.cleanupUnload("Error occured while writing to file.", true);
             }
             
             break;
             
         
         
         case NzConstants.EXTAB_SOCK_DONE:
             this.con.LOGGER.debug(this.getClass(), method, "EXTAB_SOCK_DONE");
             
             //close the file 
             
             try {
                 stream.close();
            }
            catch(java.io.IOException ex) {
                // ignore error
            }   
                   
             datablock=null;
             alldone=true;
             break;   
            
         case NzConstants.EXTAB_SOCK_ERROR:
            
            this.con.LOGGER.debug(this.getClass(), method, "EXTAB_SOCK_ERROR");
            
            // Here may be back-end error
           
            try {
            	// On a server error, the partial file is removed before the error frame is read.
            	stream.close();
                new File(fileName).delete();
                
            } catch (java.io.IOException ex) {
                // ignore error
            }
            // The error frame carries two code/length/bytes groups: the message, then the error
            // object. Only the message text is used, decoded with the platform default charset.
            errNos = con.receiveIntR(4);
            len=con.receiveIntR(4);
            errorString=new byte[len];
            con.receiveBytes(errorString, 0, len);
            errNos = con.receiveIntR(4);
            len=con.receiveIntR(4);
            errorObject=new byte[len];
            con.receiveBytes(errorObject, 0, len);
            
            datablock=null;
        
            // The socket is reset, and an open transaction is rolled back, before the error is
            // thrown.
            con.resetSocket();
            if (!con.getAutoCommit()) 
            { 
                con.rollback();
            }
         
            java.sql.SQLException etothrow = new java.sql.SQLException(new String(errorString));
            this.con.LOGGER.fatal(this.getClass(), method, etothrow);
           
            throw etothrow;
            
         default:
             
             datablock=null;
             
             // Unexpected status, read the pending message
             pendingReadForaMsgType();
             // Reset the socket and roll back an open transaction
                         con.resetSocket();
                         if (!con.getAutoCommit()) 
                         {
                             con.rollback();
                         }
             
             try {
                stream.close();
                new File(fileName).delete();
               
               
            } catch (java.io.IOException ex) {
                // ignore error
            }
          
            java.sql.SQLException e = new java.sql.SQLException("Query was cancelled");
                                
            this.con.LOGGER.fatal(this.getClass(), method, e);
           
            throw e;
        	    
         }
         
        }
        
    this.con.LOGGER.exit(this.getClass(), method);
         
           
     }    
    
   
     
    
     /**
      * Always throws an SQLException carrying errmsg. Before that it cancels the query, drains the
      * remaining frames, sets the connection back to CONNECTED and rolls back an open transaction.
      */
     public void cleanupUnload(String errmsg, boolean rmFile) throws java.sql.SQLException {
    	 
          final String method = "cleanupUnload";
         this.con.LOGGER.entry(this.getClass(), method,errmsg,Boolean.valueOf(rmFile));
      
         // close the file first, so it is not left open and can be deleted
         try {
             stream.close();
         } catch (java.io.IOException ex) {
             // ignore error
         }
         if (rmFile)
              new File(fileName).delete();
        
         // Send Cancel and clear data
         con.cancel();
         clearUnloadData();
         con.STATE = NzConnection.CONNECTED;
        
        if (!this.con.getAutoCommit()) 
                     {
                       con.rollback();
                     }
        java.sql.SQLException etothrow = new java.sql.SQLException(errmsg);
        this.con.LOGGER.fatal(this.getClass(), method, etothrow);
    	 
        throw etothrow;
               
    }
         
    private void clearUnloadData() throws java.sql.SQLException {
    	
    	final String method = "clearUnloadData";
        this.con.LOGGER.entry(this.getClass(), method);
    	 
         int id, nBytes, cmdleng;
         
         while (true) {
             id = con.receiveInt();
             if (id == 0) {
                 // skip the header, the last int read is the message type
                 id = con.receiveInt();
                 id = con.receiveInt();
                 id = con.receiveInt();
                 switch (id) {
                 case NzConstants.EXTAB_SOCK_ERROR:
                     con.receiveIntR(4);
                     nBytes=con.receiveIntR(4);
                     con.receiveBytes(nBytes);
                     con.receiveIntR(4);
                     nBytes=con.receiveIntR(4);
                     con.receiveBytes(nBytes);
                     break;
                 case NzConstants.EXTAB_SOCK_DONE:
                     break;
                 case NzConstants.EXTAB_SOCK_DATA:
                     nBytes=con.receiveIntR(4);
                     con.receiveBytes(nBytes);
                     break;
                 default:
                    // An unknown frame type stops the drain, because its payload length cannot be
                    // known.
                    java.sql.SQLException etothrow = new java.sql.SQLException("Invalid ID: " + id);
                    this.con.LOGGER.fatal(this.getClass(), method, etothrow);
                   
                    throw etothrow;
                     
                 }
             } else {
                 // pragma message
                 con.receiveIntR(4);
                 cmdleng= con.receiveIntR(4);
                 switch (id) {
                 case 90:
                        
                        this.con.LOGGER.exit(this.getClass(), method);
                         return;

                 default:
                     con.receiveBytes(cmdleng);
                 }
             }
         }
     
    }
    
    /**
     * This method reads pending data from NPS so that we get to read a pragma message
     * @return void
     */


    public void pendingReadForaMsgType() throws java.sql.SQLException {
        
        // Message layout: a one-character type, a 4-byte size, then that many bytes, which are
        // read and discarded.
        con.receiveChar();
        int size=con.receiveIntR(4);
        byte []buffer=new byte[size];
	    con.receiveBytes(buffer, 0, size);
    }
     
  
}
