/*
 * Shows sign bank search results as a tree of main-gloss nodes whose children are result nodes,
 * and lets the user delete a result from the local sign bank or copy its labels into the
 * associated fields panel. The owning SignBankPanel hands in a new root through updateList, which
 * rebuilds the JTree and its scroll pane. Selecting a node in valueChanged records selectedNode,
 * fills the variant field and asks the parent to show the variant panel. The Delete and Insert
 * buttons then act on that stored selection, and deletion prunes the same rootNode the tree was
 * last built from. A private renderer draws each result leaf as a strip of four hand-shape
 * thumbnails read from disk.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankResource;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankResultNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as its own tree selection listener and button action listener, so both buttons and every
 * rebuilt tree report back to the methods below.
 */
public class SignBankResultsListPanel extends JPanel implements TreeSelectionListener, ActionListener {

	private static final long serialVersionUID = 1L;
	private SignBankPanel parent;
	private AssociatedFieldsPanel assocFieldsPanel = null;

	/**
	 * Both the scroll pane and the tree are replaced on every createTree call, so references to
	 * the old ones stop reflecting what is shown.
	 */
	private JScrollPane jsp = null;
	private JTree resultsTree = null;
	private DefaultTreeCellRenderer resultsRenderer;
	/**
	 * Root of the tree currently shown; createTree overwrites it, so after an empty update it is
	 * the "No Results" placeholder rather than an empty root.
	 */
	private DefaultMutableTreeNode rootNode = null;
	/**
	 * Last node the user selected, or null after a deletion; deleteSign and insert act on it
	 * instead of querying the tree.
	 */
	private DefaultMutableTreeNode selectedNode = null;
	private JPanel labelDisplayPanel = null;

	private JButton deleteButton = null;
	private JButton insertButton = null;

	private JLabel mainGlossLabel = null;
	private JLabel variantLabel = null;
	private JTextField variantLabelField = null;

	/**
	 * The buttons carry these numbers as decimal-string action commands, and actionPerformed
	 * parses them back, so the two values must stay distinct.
	 */
	private final int DELETE = 10;
	private final int INSERT = 20;

	private final String insertPrimaryEntry = "Insert Labels of Primary Entry and Variant";
	private final String mainGlossLabelString = "Primary Entry: ";
	private final String variantLabelString = "Entry/Variant: ";

	public SignBankResultsListPanel(SignBankPanel parent, AssociatedFieldsPanel assocFieldsPanel) {

		this.parent = parent;
		this.assocFieldsPanel = assocFieldsPanel;

		//	finish the programming
		createUI();
	}

	/**
	 * Builds a fresh JTree and scroll pane around the given root instead of swapping the model;
	 * resultsRenderer has to exist before the first call, as createUI arranges.
	 */
	private void createTree(DefaultMutableTreeNode rootNode) {

		this.rootNode = rootNode;

		resultsTree = new JTree(rootNode);
		resultsTree.setCellRenderer(resultsRenderer);
		resultsTree.addTreeSelectionListener(this);
		resultsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// for the jsp
		jsp = new JScrollPane(resultsTree);
		// Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels,
		// which keeps the custom-rendered rows consistent.
		jsp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		jsp.setName("Results:");
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}

	/**
	 * Builds every child component from scratch; clearResultsTree calls it again, so each call
	 * replaces the buttons, text field and tree and registers this object as their listener anew.
	 */
	private void createUI() {

		//	create the top node of the tree
		rootNode = new DefaultMutableTreeNode();
		// Starts with the empty root selected, which insert treats as nothing to insert.
		selectedNode = rootNode;
		// Created before createTree so the tree is given this renderer on its first build.
		resultsRenderer = new MyRenderer();
		createTree(rootNode);

		int fontSize = 10;
		Font font = new Font("Arial", Font.PLAIN, fontSize);
		int fieldSpaces = 25;
		deleteButton = new JButton("Delete");
		deleteButton.setFont(font);
		deleteButton.addActionListener(this);
		// The command is "10", which actionPerformed maps back to deleteSign.
		deleteButton.setActionCommand("" + DELETE);

		insertButton = new JButton(insertPrimaryEntry);
		insertButton.setFont(font);
		insertButton.addActionListener(this);
		insertButton.setActionCommand("" + INSERT);

		mainGlossLabel = new JLabel(mainGlossLabelString);
		variantLabel = new JLabel(variantLabelString);
		variantLabelField = new JTextField(fieldSpaces);
		variantLabelField.setFont(font);
		// Placeholder text until valueChanged fills in a label from the selected node.
		variantLabelField.setText("<variant>");

		labelDisplayPanel = new JPanel();
		labelDisplayPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.insets = new Insets(0, 5, 0, 5);
		labelDisplayPanel.add(deleteButton, c);
		c.gridx = 1;
		labelDisplayPanel.add(insertButton, c);

		c.gridx = 0;
		c.gridwidth = 2;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.WEST;
		c.gridy++;
		c.gridy++;
		c.gridx = 1;

		// Stacks the tree above the button row.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Adding here is provisional; updateList below removes all children and adds the new
		// scroll pane made for the "No Results" tree.
		add(jsp);
		add(labelDisplayPanel);
		//	now it's safe to go...
		updateList(null);
	}

	/**
	 * Displays the given tree, substituting a single "No Results" node when root is null or has no
	 * children, for example after the last result of the last main gloss is deleted. The panel is
	 * emptied and refilled because createTree made a new scroll pane that is not yet in the
	 * component hierarchy.
	 */
	public void updateList(DefaultMutableTreeNode root) {

		if (root == null || root.getChildCount() == 0) {
			root = new DefaultMutableTreeNode("No Results");
		}

		//	before updating the list, update the instance reference to the rootNode
		createTree(root);

		//	get the DefaultTreeModel of the resultsTree object
		DefaultTreeModel model = (DefaultTreeModel) resultsTree.getModel();
		//	reloading reflects any changes made in the model to the ui
		model.reload(root);

		//	now rebuild the ui with the latest state of the resultstree
		//	clear the previous children
		removeAll();

		//	add the jsp and the label panel
		add(jsp);
		add(labelDisplayPanel);

		// Child components changed, so layout must be recomputed before the repaint shows the new
		// tree.
		revalidate();
		repaint();
	}

	//	auxiliary method
	private void expandAll(JTree tree, boolean expand) {

		// Starts the recursive walk at the model's root; a root without children is left as it is.
		TreeNode root = (TreeNode) tree.getModel().getRoot();

		// Traverse tree from root
		expandAll(tree, new TreePath(root), expand);
	}

	//	auxiliary method
	private boolean expandAll(JTree tree, TreePath parent, boolean expand) {

		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// Returns true whenever this node has children, telling the caller that a deeper path
		// already received the expand or collapse call.
		if (node.getChildCount() > 0) {

			boolean childExpandCalled = false;

			for (Enumeration e = node.children(); e.hasMoreElements();) {

				TreeNode n = (TreeNode) e.nextElement();
				// Extends the path by this child so the recursion can address it in the tree.
				TreePath path = parent.pathByAddingChild(n);
				//	expand described by path
				childExpandCalled = expandAll(tree, path, expand) || childExpandCalled;
			}

			// Expansion or collapse must be done bottom-up
			if (!childExpandCalled) {
				// A node is expanded or collapsed only when none of its children has children. For
				// root > gloss > result only the gloss path is expanded, and that also opens the
				// root, since JTree makes every ancestor of an expanded path viewable.
				if (expand) {
					tree.expandPath(parent);
				}
				else {
					tree.collapsePath(parent);
				}
			}

			return true;
		}

		else {
			//	leaf node, nothing to expand
			return false;
		}
	}

	/**
	 * Deletes the selected result from its sign bank resource after confirmation, writes that
	 * resource back to disk and reparses the sign bank, then prunes the same node from the
	 * displayed tree instead of running a new search.
	 */
	public void deleteSign() {

		//	get the signBankOccurrence that is selected for deletion
		DefaultMutableTreeNode selectedResultsNode = selectedNode;

		// Main-gloss nodes, the root and a null selection all fail this test, so only individual
		// results can be deleted.
		if (!(selectedResultsNode instanceof SignBankResultNode)) {
			//	not a sign result node, nothing to delete
			return;
		}
		SignBankResultNode signBankResultNode = (SignBankResultNode) selectedResultsNode;
		SignBankOccurrence signBankOccurrence = (SignBankOccurrence) signBankResultNode.getUserObject();

		String resourceFileName = signBankOccurrence.getSIgnBankResourceFileName();

		SignBankCollection signBankCollection = parent.getSignBankCollection();
		// Each occurrence records the file of the resource it came from; that resource decides
		// whether deletion is allowed and is the one rewritten below.
		SignBankResource resource = signBankCollection.getSignBankResourceCollection().getResourceByFileName(resourceFileName);
		boolean nonEditable = resource.isNonEditableResource();
		if (nonEditable) {
			String warningDialogText = "This sign is global and cannot be deleted.";
			String warningTitleText = "Global Sign";
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.ERROR_MESSAGE;
			// The single OK button means the dialog's return value is not needed.
			String[] arr = { "OK" };
			try {
				JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText,
						optionType, messageType, null, arr, arr[0]);
			}
			catch (HeadlessException he) {
				// Without a display no dialog appears, and the method still returns without
				// deleting.
				System.out.println("");
			}
			return;
		}

		String warningDialogText = "The selected sign will be permanently deleted from the local sign bank.\n\n" + "Are you absolutely sure you want to delete this sign?";
		String warningTitleText = "WARNING";
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		// Option 0 is Proceed and option 1, the default, is Cancel; only a return of 0 deletes.
		// Closing the dialog yields -1, and a headless environment leaves result at -1, so both
		// cases abort.
		String[] options = { "Proceed", "Cancel" };

		int result = -1;
		try {
			result = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[1]);
		}
		catch (HeadlessException he) {
			System.out.println("");
		}

		if (result != 0) {
			return;
		}
		//	lop the signBankOccurrence off the tree
		signBankCollection.deleteSignBankOccurrence(signBankOccurrence);

		//	get the resourceDoc associated with the variantNode and write it out to disk
		SS3Singleton.getSignBankWriter().writeResourceToSignBank(signBankCollection, resourceFileName);

		//	now reload the signbankmanager
		SS3Singleton.getSignStreamApplication().parseSignBank();

		//	clear things out
		selectedNode = null;

		//	now that the resource is written to disk, delete the particular mainGlossNode, variantNode or resultNode out of the tree...
		//	we must also check if we are deleting the only instance of this variant or mainGloss
		Enumeration mainGlossNodes = rootNode.children();
		//	iterate through the mainGlossNodes
		while (mainGlossNodes.hasMoreElements()) {

			DefaultMutableTreeNode mainGlossNode = (DefaultMutableTreeNode) mainGlossNodes.nextElement();
			// The tree is root > main gloss > result. When the result is its gloss's only child,
			// the gloss is removed too so no empty gloss stays listed; otherwise the result is
			// removed by index and the search stops.
			int childCount = mainGlossNode.getChildCount();
			//	if we encounter the parent of the signBankResultNode to be deleted (and it is the only variant, therefore the only result)
			if (childCount == 1 && mainGlossNode.getChildAt(0).equals(signBankResultNode)) {
				//	first delete the variantNode, which is at index 0, then delete the mainGlossNode
				mainGlossNode.remove((MutableTreeNode) mainGlossNode.getChildAt(0));
				rootNode.remove(mainGlossNode);
			}
			else {
				// -1 means the result is not under this gloss, so the loop goes on to the next
				// one.
				int indexToDelete = -1;
				for (int i = 0; i < childCount; i++) {
					if (mainGlossNode.getChildAt(i).equals(signBankResultNode)) {
						indexToDelete = i;
						break;
					}
				}
				if (indexToDelete != -1) {
					mainGlossNode.remove(indexToDelete);
					break;
				}
			}
		}

		//	now update and refresh this ui
		SwingUtilities.invokeLater(new Runnable() {
			// Runs after the current event finishes; if pruning left rootNode with no children,
			// updateList shows "No Results".
			public void run() {
				updateList(rootNode);
			}
		});
	}

	/**
	 * Copies the selected main-gloss label and the variant field's text into the associated fields
	 * panel, then closes the window holding this panel. The variant text is whatever the field
	 * holds, which valueChanged fills but the user may edit.
	 */
	public void insert() {

		// If nothing is selected, or the selectedNode is the root and should not be edited
		if (selectedNode == null || selectedNode.equals(rootNode)) {
			// Nothing selected, or the current rootNode selected (including the "No Results"
			// placeholder), inserts nothing.
			return;
		}
		String mainGlossLabel = null;
		// If it is a signbank element
		if (selectedNode instanceof SignBankResultNode) {
			SignBankResultNode signBankResultNode = (SignBankResultNode) selectedNode;
			// A result's parent is its main-gloss node, whose user object is cast to the String
			// label.
			DefaultMutableTreeNode mainGlossParentNode = (DefaultMutableTreeNode) signBankResultNode.getParent();
			mainGlossLabel = (String) mainGlossParentNode.getUserObject();
		}
		// If it is a mainglossnode
		else {
			// After createUI or clearResultsTree, selectedNode is the empty root built there,
			// which no longer equals rootNode once updateList replaced it; this check catches that
			// case.
			if (selectedNode.isRoot()) {
				return;
			}
			mainGlossLabel = (String) selectedNode.getUserObject();
		}
		String variantLabel = variantLabelField.getText();
		//	set both the mainGloss and the variantLabel fields in the associated fields panel
		assocFieldsPanel.populateMainGlossAndVariantLabels(mainGlossLabel, variantLabel);
		// Closes the enclosing window, so this path expects the panel to sit inside one.
		SwingUtilities.getWindowAncestor(this).dispose();
	}

	/**
	 * Records every new selection, null included, so the buttons always act on the latest one.
	 */
	public void valueChanged(TreeSelectionEvent e) {

		JTree tree = (JTree) e.getSource();

		//	get selected node for this event
		selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

		//	If nothing or the root is selected
		if (selectedNode == null || selectedNode.equals(rootNode)) {
			return;
		}

		// For a main-gloss node the variant field is prefilled with the gloss label itself, and
		// the variant panel is left untouched.
		if (!(selectedNode instanceof SignBankResultNode)) {
			//	we've selected a mainGloss node...
			String nodeMainGlossLabel = (String) selectedNode.getUserObject();
			variantLabelField.setText(nodeMainGlossLabel);
			mainGlossLabel.setText("Primary Entry: " + nodeMainGlossLabel);

			return;
		}
		SignBankResultNode signBankResultNode = (SignBankResultNode) selectedNode;
		SignBankOccurrence signBankOccurrence = (SignBankOccurrence) signBankResultNode.getUserObject();

		// For a result, both labels come from the occurrence's parent variant and that variant's
		// main gloss, not from the tree nodes.
		String variantLabel = signBankOccurrence.getParentVariant().getVariantLabel();
		variantLabelField.setText(variantLabel);

		//	get the mainGloss label and set the same label text for it
		String nodeMainGlossLabel = signBankOccurrence.getParentVariant().getParentMainGloss().getMainGlossLabel();
		mainGlossLabel.setText("Primary Entry: " + nodeMainGlossLabel);

		// Shows the variant panel, then fills it with the selected occurrence.
		parent.setVariantPanelVisible(true);
		//	populate the signBankVariant Panel
		parent.populateSignBankVariantPanel(signBankOccurrence);

	}

	public void actionPerformed(ActionEvent e) {

		String str = e.getActionCommand();

		// Any number other than the two commands does nothing, while a non-numeric command would
		// make Integer.parseInt throw NumberFormatException.
		switch (Integer.parseInt(str)) {
		case DELETE:
			deleteSign();
			break;
		case INSERT:
			insert();
			break;
		default:
			break;

		}
	}

	/**
	 * Draws each result leaf with a hand-shape strip in place of the default leaf icon; the super
	 * call first sets default text and icon, so every other node keeps them.
	 */
	private class MyRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);

			if (leaf && value instanceof SignBankResultNode) {

				SignBankResultNode node = (SignBankResultNode) value;

				SignBankOccurrence occurrence = (SignBankOccurrence) node
						.getUserObject();
				String hsDir = "handShapes/";
				String domStartHSFilePath = "";
				String domEndHSFilePath = "";
				String nondomStartHSFilePath = "";
				String nondomEndHSFilePath = "";
				String domStartHS = occurrence.getDomStartHS();
				String domEndHS = occurrence.getDomEndHS();
				String nondomStartHS = occurrence.getNondomStartHS();
				String nondomEndHS = occurrence.getNondomEndHS();

				SS3CodingScheme cs = SS3Singleton
						.getSS3CodingSchemeCollection().getDefaultCodingScheme();
				// Right-hand field values are matched against the dominant-hand shapes and
				// left-hand values against the non-dominant ones.
				String rightHandShapeFieldID = "1000";
				String leftHandShapeFieldID = "2000";

				//	right and left "Hand Shape" images
				cs.getField(rightHandShapeFieldID);
				cs.getField(leftHandShapeFieldID);

				ArrayList<SS3FieldValue> rightFieldValues = cs.getFieldImg(rightHandShapeFieldID);
				ArrayList<SS3FieldValue> leftFieldValues = cs.getFieldImg(leftHandShapeFieldID);

				SS3FieldValue rightHandStartValue = null;
				SS3FieldValue rightHandEndValue = null;
				SS3FieldValue leftHandStartValue = null;
				SS3FieldValue leftHandEndValue = null;

				// A hand shape with no matching value leaves its path as the empty string.
				rightHandStartValue = Util.matchSignBank(rightFieldValues, domStartHS);
				rightHandEndValue = Util.matchSignBank(rightFieldValues, domEndHS);

				leftHandStartValue = Util.matchSignBank(leftFieldValues, nondomStartHS);
				leftHandEndValue = Util.matchSignBank(leftFieldValues, nondomEndHS);

				SS3FieldTypeImg domFirstImage = null;
				SS3FieldTypeImg domLastImage = null;
				SS3FieldTypeImg nondomFirstImage = null;
				SS3FieldTypeImg nondomLastImage = null;

				// Each matched value's image id leads to a file name, prefixed with the relative
				// handShapes directory and so resolved against the working directory.
				if (rightHandStartValue != null) {
					domFirstImage = cs.getImage(rightHandStartValue.getIid());
					domStartHSFilePath = hsDir + domFirstImage.getPath1();
				}
				if (rightHandEndValue != null) {

					domLastImage = cs.getImage(rightHandEndValue.getIid());

					domEndHSFilePath = hsDir + domLastImage.getPath1();
				}
				if (leftHandStartValue != null) {

					nondomFirstImage = cs.getImage(leftHandStartValue.getIid());

					nondomStartHSFilePath = hsDir + nondomFirstImage.getPath1();
				}
				if (leftHandEndValue != null) {

					nondomLastImage = cs.getImage(leftHandEndValue.getIid());
					nondomEndHSFilePath = hsDir + nondomLastImage.getPath1();
				}
				// Argument order is dominant start, non-dominant start, dominant end, non-dominant
				// end, which is also the left-to-right order in the strip. None of these paths is
				// null, so a strip icon is always set here.
				BufferedImage mergedImage = mergeImagesByPath(domStartHSFilePath, nondomStartHSFilePath, domEndHSFilePath, nondomEndHSFilePath);
				if (mergedImage == null) {
					return this;
				}
				else {
					this.setIcon(new ImageIcon(mergedImage));
				}
			}
			return this;
		}

		/**
		 * Reads up to four images and lays them side by side on a white strip; a path naming no
		 * existing file leaves its slot blank, and read errors are only printed. Returns null only
		 * when a dominant path is null.
		 */
		public BufferedImage mergeImagesByPath(String domStartHSFilePath,
				String nondomStartHSFilePath, String domEndHSFilePath,
				String nondomEndHSFilePath) {
			if (domStartHSFilePath == null || domEndHSFilePath == null) {
				return null;
			}
			BufferedImage img1 = null;
			BufferedImage img2 = null;
			BufferedImage img3 = null;
			BufferedImage img4 = null;

			// An empty path names no existing file, so an unmatched hand shape is skipped rather
			// than read.
			File domStartHSFile = new File(domStartHSFilePath);
			if (domStartHSFile.exists() && !domStartHSFile.isDirectory()) {
				try {
					img1 = ImageIO.read(domStartHSFile);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			File nondomStartHSFile = new File(nondomStartHSFilePath);
			if (nondomStartHSFile.exists() && !nondomStartHSFile.isDirectory()) {
				try {
					img2 = ImageIO.read(nondomStartHSFile);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			File domEndHSFile = new File(domEndHSFilePath);
			if (domEndHSFile.exists() && !domEndHSFile.isDirectory()) {
				try {
					img3 = ImageIO.read(domEndHSFile);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			File nondomEndHSFile = new File(nondomEndHSFilePath);
			if (nondomEndHSFile.exists() && !nondomEndHSFile.isDirectory()) {
				try {
					img4 = ImageIO.read(nondomEndHSFile);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Each thumbnail slot is 25 by 20 pixels and stays transparent where nothing is drawn.
			int imgSmallWidth = 25;
			int imgSmallHeight = 20;

			BufferedImage img1Small = new BufferedImage(imgSmallWidth, imgSmallHeight, BufferedImage.TYPE_INT_ARGB);
			BufferedImage img2Small = new BufferedImage(imgSmallWidth, imgSmallHeight, BufferedImage.TYPE_INT_ARGB);
			BufferedImage img3Small = new BufferedImage(imgSmallWidth, imgSmallHeight, BufferedImage.TYPE_INT_ARGB);
			BufferedImage img4Small = new BufferedImage(imgSmallWidth, imgSmallHeight, BufferedImage.TYPE_INT_ARGB);

			// draw img1
			Graphics2D img1SmallGraphics = img1Small.createGraphics();
			if (img1 != null) {
				// Each image is first scaled to 25 by 10, then stretched by drawImage to fill the
				// 25 by 20 slot.
				img1SmallGraphics.drawImage(img1.getScaledInstance(imgSmallWidth, 10, Image.SCALE_SMOOTH), 0, 0, imgSmallWidth, imgSmallHeight, null);
			}
			img1SmallGraphics.dispose();

			// draw img 2
			Graphics2D img2SmallGraphics = img2Small.createGraphics();
			if (img2 != null) {
				img2SmallGraphics.drawImage(img2.getScaledInstance(imgSmallWidth, 10, Image.SCALE_SMOOTH), 0, 0, imgSmallWidth, imgSmallHeight, null);
			}
			img2SmallGraphics.dispose();

			Graphics2D img3SmallGraphics = img3Small.createGraphics();
			if (img3 != null) {
				img3SmallGraphics.drawImage(img3.getScaledInstance(imgSmallWidth, 10, Image.SCALE_SMOOTH), 0, 0, imgSmallWidth, imgSmallHeight, null);
			}
			img3SmallGraphics.dispose();

			Graphics2D img4SmallGraphics = img4Small.createGraphics();
			if (img4 != null) {
				img4SmallGraphics.drawImage(img4.getScaledInstance(imgSmallWidth, 10, Image.SCALE_SMOOTH), 0, 0, imgSmallWidth, imgSmallHeight, null);
			}
			img4SmallGraphics.dispose();

			int offset = 1;
			// With four 25-pixel slots and an offset of 1, the strip measures 4*25+1 = 101 by 20+1
			// = 21 pixels.
			int width = img1Small.getWidth() + img2Small.getWidth() + img3Small.getWidth() + img4Small.getWidth() + offset;
			int height = Math.max(img1Small.getHeight(), img2Small.getHeight()) + offset;
			BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

			newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = newImage.createGraphics();
			Color oldColor = g2.getColor();
			g2.setPaint(Color.WHITE);
			// A white background lets blank slots and the gaps between slots show as white.
			g2.fillRect(0, 0, width, height);
			g2.setColor(oldColor);

			// The x positions are 0, 26, 55 and 81, leaving a one-pixel gap after the first image,
			// four pixels between the start pair and the end pair, and one before the last.
			g2.drawImage(img1Small, null, 0, 0);
			g2.drawImage(img2Small, null, img1Small.getWidth() + offset, 0);
			g2.drawImage(img3Small, null, img1Small.getWidth() + img2Small.getWidth() + offset * 5, 0);
			g2.drawImage(img4Small, null, img1Small.getWidth() + img2Small.getWidth() + img3Small.getWidth() + offset * 6, 0);

			g2.dispose();
			return newImage;
		}
	}

	/**
	 * Rebuilds every component through createUI, which ends in updateList(null), so the panel
	 * shows "No Results" and the old selection and tree are dropped.
	 */
	public void clearResultsTree() {
		//	create a new tree and update the ui
		createUI();
	}
}
