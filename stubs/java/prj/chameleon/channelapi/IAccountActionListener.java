// Stand-in for the host game's channel dispatcher framework (not available here).
package prj.chameleon.channelapi;

public interface IAccountActionListener {
}
