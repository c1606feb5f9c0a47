/*
 * Opens the tutorial player for a folder holding a Tutorials.xml file, unless another calculation
 * is already running. The folder is looked up in order: the saved "tutorials.path" property, then
 * a Tutorials folder under the working directory, then a folder the user picks. A fallback or
 * picked folder is written back to the property so later runs find it first. The player frame is
 * static and shared, created on first use and then resized, re-pointed and shown again on each
 * launch.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.icons.common.PrinonexImageLoader;
import com.prinonex.video.ui.Prinonex_FX_Player_Frame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class XFEM_TutorialAction extends CallableSystemAction 
{
	/**
	 * Shared by every instance and created lazily in _launch_FX_TutorialsFrame, so repeated
	 * launches reuse one window instead of opening new ones.
	 */
	private static Prinonex_FX_Player_Frame _fxTutorialFrame=null;

	@Override
	public void performAction() 
	{
		// Posts the lookup to the Swing event thread, because it shows dialogs and file choosers.
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run()
			{
				_tutorialaction();
			}
		});
	}

	private void _tutorialaction() 
	{
		final boolean flag = CheckCalculationRunningUtility.checkUtility();
		if(flag)
		{
			JOptionPane.showMessageDialog(null,"Please wait, another calculation is running", "Calculation is Running",JOptionPane.INFORMATION_MESSAGE);	
		}
		else
		{
			// The property may be null on first use; isVideoFilesExists returns false for null,
			// which leads into the fallback below.
			String savedPath = PrinonexAppUtilities.getProperty("tutorials.path");
			String currentProductName=ProductInfoRegistry.getInstance().getCurrentProductName();
			File folder = null;
			
			
			boolean isVideoExists=isVideoFilesExists(savedPath);
			if(!isVideoExists)
			{
				// The fallback is saved to the property only when it really holds Tutorials.xml,
				// so an invalid folder is never stored.
				savedPath=System.getProperty("user.dir")+"/Tutorials";
				isVideoExists=isVideoFilesExists(savedPath);
				
				if(isVideoExists)
				{
					PrinonexAppUtilities.setProperty("tutorials.path", savedPath);				
				}
			}			
			
			if(!isVideoExists)
			{
				// Cancelling here, or cancelling the chooser, leaves folder null and the method
				// ends without opening anything.
				final int option=JOptionPane.showConfirmDialog(null,"Please specify the folder containing Tutorial Videos.", "Missing "+currentProductName+" Tutorials folder", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

				if(option==JOptionPane.OK_OPTION)
				{
					// A folder returned by browseFolder already contains Tutorials.xml, because
					// the chooser re-prompts until it does.
					folder = browseFolder();

					if (folder != null && folder.exists()) 
					{
						PrinonexAppUtilities.setProperty("tutorials.path", folder.getAbsolutePath());
					}
				}
			}	
			else
			{
				folder = new File(savedPath);
			}


			// Reached with a non-null folder either from the saved or fallback path or from the
			// chooser; Tutorials.xml is checked again before the player is launched.
			if (folder != null && folder.exists()) 
			{
				final File productInfoFile=new File(folder, "Tutorials.xml");

				if (productInfoFile != null && productInfoFile.exists()) 
				{
					// A second invokeLater places the launch after the current event finishes,
					// which lets the dialogs above close first.
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run()
						{
							_launch_FX_TutorialsFrame(productInfoFile);
						}
					});
				}
			}
		}
	}

	/**
	 * Returns a folder that contains Tutorials.xml, or null when the user cancels. An invalid pick
	 * shows a warning and calls itself again, so every retry adds one stack frame until a valid
	 * choice or a cancel.
	 */
	private File browseFolder()
	{
		String currentProductName=ProductInfoRegistry.getInstance().getCurrentProductName();
		final JFrame frame=(JFrame) WindowManager.getDefault().getMainWindow();
		File folder = null;
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle("Select "+currentProductName+" Tutorial Directory");

		final int action = fileChooser.showOpenDialog(frame);
		if (action == JFileChooser.APPROVE_OPTION)
		{
			folder = fileChooser.getSelectedFile();
			if(folder!=null)
			{
				final boolean videoFilesExists = isVideoFilesExists(folder.getAbsolutePath());
				if(!videoFilesExists)
				{
					JOptionPane.showMessageDialog(frame, "Invalid Folder","",JOptionPane.WARNING_MESSAGE);
					return browseFolder();
				}
			}
		}
		return folder;
	}
	
	/**
	 * True only when the path is a directory that contains a Tutorials.xml file; a null path, a
	 * plain file or a missing directory all give false.
	 */
	private boolean isVideoFilesExists(String savedPath) 
	{
		boolean isVideoExists=false;
		
		if(savedPath!=null)
		{
			File file=new File(savedPath);
			if(file.isDirectory())
			{
				final File productInfoFile=new File(file, "Tutorials.xml");
				if (productInfoFile.exists()) 
				{
					isVideoExists=true;
				}
			}
		}
		return isVideoExists;
	}

	@Override
	protected String iconResource()
	{
		final String key=this.getClass().getName();
		return PetrabytesIconLoader.getInstance().getIconPath(key);
	}

	@Override
	public String getName() {
		return "Tutorials";
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Returning false makes the platform run performAction synchronously rather than on a
	 * background thread.
	 */
	protected boolean asynchronous() {
		return false;
	}


	/**
	 * Configures the shared frame for the given Tutorials.xml and shows it; the tutorial home is
	 * the file's parent folder.
	 */
	private void _launch_FX_TutorialsFrame(File productVideoFile)
	{
		final Toolkit tk=Toolkit.getDefaultToolkit();
		final Dimension screenSize=tk.getScreenSize();
		final JFrame frame=(JFrame) WindowManager.getDefault().getMainWindow();
		final int width=screenSize.width;
		final int height=screenSize.height;
		int numerator=8;
		int denominator=10;

		if(_fxTutorialFrame==null)
		{			
			_fxTutorialFrame=new Prinonex_FX_Player_Frame();
		}

		final URL url=PrinonexImageLoader.class.getClassLoader().getResource("com/prinonex/ui/icons/common/prinonex_logo.png");
		if (url!=null)
		{
			final ImageIcon icon=new ImageIcon(url);
			_fxTutorialFrame.setIconImage(icon.getImage());
		}

		// The frame takes 8/10 of each screen dimension, for example 1920x1080 gives 1536x864, and
		// is centred on the main window.
		_fxTutorialFrame.setSize(width*numerator/denominator,height*numerator/denominator);
		_fxTutorialFrame.setLocationRelativeTo(frame);

		_fxTutorialFrame.setTutorialHomeDir(productVideoFile.getParent());

		_fxTutorialFrame.setVideoFile(productVideoFile);
		_fxTutorialFrame.setVisible(true);
		// Videos are loaded after the home directory and video file are set and the frame is
		// visible.
		_fxTutorialFrame.loadProductVideos();
	}
}
